/*
 * Dismisses the dialog it was built with when its view is clicked.
 */
package listeners

import android.app.Dialog
import android.view.View

/** Closes the dialog. */
class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
