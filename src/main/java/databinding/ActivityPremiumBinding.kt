/*
 * Hand-written view binding for the premium screen's layout, in the same style as the other
 * bindings here. The private constructor finds every listed view under the inflated root at once,
 * and a missing id fails at construction. The public entry point is inflate; callers then use
 * getRoot as the screen's content view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.example.casttotv.R

/** View binding of R.layout.activity_premium, written by hand (no build plugin generates bindings here). */
class ActivityPremiumBinding private constructor(root: View) : ViewBinding {
    /**
     * The cast throws if the layout's top element is not a ScrollView.
     */
    private val rootView = root as ScrollView
    /**
     * Each field is looked up while the binding is built, so a missing id throws inside inflate
     * rather than when a click handler first uses the view.
     */
    @JvmField val closeImage: ImageView = find(root, R.id.closeImage)
    @JvmField val firstPlanLayout: LinearLayout = find(root, R.id.firstPlanLayout)
    @JvmField val secondPlanLayout: LinearLayout = find(root, R.id.secondPlanLayout)
    @JvmField val thirdPlanLayout: LinearLayout = find(root, R.id.thirdPlanLayout)
    @JvmField val fourthPlanLayout: LinearLayout = find(root, R.id.fourthPlanLayout)
    @JvmField val firstPlanRadio: RadioButton = find(root, R.id.firstPlanRadio)
    @JvmField val secondPlanRadio: RadioButton = find(root, R.id.secondPlanRadio)
    @JvmField val thirdPlanRadio: RadioButton = find(root, R.id.thirdPlanRadio)
    @JvmField val fourthPlanRadio: RadioButton = find(root, R.id.fourthPlanRadio)
    @JvmField val restoreLayout: LinearLayout = find(root, R.id.restoreLayout)
    @JvmField val restoreText: TextView = find(root, R.id.restoreText)
    @JvmField val privacyText: TextView = find(root, R.id.privacyText)
    @JvmField val termsText: TextView = find(root, R.id.termsText)
    @JvmField val skipText: TextView = find(root, R.id.skipText)
    @JvmField val skipNoteText: TextView = find(root, R.id.skipNoteText)

    /**
     * Narrows the ViewBinding return type so callers get the ScrollView without casting.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        /**
         * The layout is inflated with no parent and is not attached, so the caller must still set
         * it as content.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPremiumBinding =
            ActivityPremiumBinding(inflater.inflate(R.layout.activity_premium, null, false))

        /**
         * Searches only the descendants of root; on a miss the exception names the resource entry,
         * such as its package:id/name.
         */
        private fun <T : View> find(root: View, id: Int): T = ViewBindings.findChildViewById(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
