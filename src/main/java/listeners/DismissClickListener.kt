package listeners

import android.app.Dialog
import android.view.View

/** Closes the dialog. */
class DismissClickListener(private val dialog: Dialog, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
