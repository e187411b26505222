/*
 * Hand-written binding for the language list screen, built like ActivityPremiumBinding. Its
 * constructor resolves the back button, the ad card with its container and placeholder, the list
 * and the permission layout in one pass, failing fast on a missing id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.example.casttotv.R

/** View binding of R.layout.languages, written by hand (no build plugin generates bindings here). */
class LanguagesBinding private constructor(root: View) : ViewBinding {
    /**
     * Throws if the layout's top element is not a LinearLayout.
     */
    private val rootView = root as LinearLayout
    /**
     * All six views are found when the binding is built, so inflate fails at once on a missing id.
     */
    @JvmField val backButton: ImageView = find(root, R.id.backButton)
    @JvmField val adCard: CardView = find(root, R.id.adCard)
    @JvmField val adContainer: FrameLayout = find(root, R.id.adContainer)
    @JvmField val adPlaceholder: TextView = find(root, R.id.adPlaceholder)
    @JvmField val languageList: RecyclerView = find(root, R.id.languageList)
    @JvmField val permissionLayout: LinearLayout = find(root, R.id.permissionLayout)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * No parent is passed, so the root is returned unattached for the caller to install.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LanguagesBinding =
            LanguagesBinding(inflater.inflate(R.layout.languages, null, false))

        /**
         * On a miss, the message names the id's resource entry.
         */
        private fun <T : View> find(root: View, id: Int): T = ViewBindings.findChildViewById(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
