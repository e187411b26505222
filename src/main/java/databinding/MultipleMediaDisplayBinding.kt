/*
 * Views of the multiple-media screen, resolved once when inflate builds the binding. Unlike the
 * other bindings it does not implement ViewBinding and exposes its root as a plain property. Its
 * find helper is an instance method that searches that root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.example.casttotv.R

/** The views of layout multiple_media_display. */
class MultipleMediaDisplayBinding private constructor(val root: LinearLayout) {
    /**
     * Root is a constructor property, so it is already set when these initializers call find,
     * which reads it.
     */
    val helperContainer: TextView = find(R.id.helper_container)
    val titleText: TextView = find(R.id.title_text)
    val speedText: TextView = find(R.id.speed_text)
    /**
     * Typed as a plain View, so any view kind with this id satisfies it.
     */
    val slideShowButton: View = find(R.id.slide_show_button)
    val slideShowIcon: ImageView = find(R.id.slide_show_icon)
    val viewPager: ViewPager = find(R.id.view_pager)
    val thumbnailRecyclerView: RecyclerView = find(R.id.thumbnail_recycler_view)
    val previewImage: ImageView = find(R.id.preview_image)
    val previousButton: ImageView = find(R.id.previous_button)
    val backButton: ImageView = find(R.id.back_button)
    val nextButton: ImageView = find(R.id.next_button)
    val castButton: ImageView = find(R.id.cast_button)

    /**
     * Throws, naming the resource, when a listed id is not under root.
     */
    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    companion object {
        // The cast makes a different layout root fail here; there is no @JvmStatic, so Java
        // callers go through Companion.
        fun inflate(inflater: LayoutInflater) =
            MultipleMediaDisplayBinding(inflater.inflate(R.layout.multiple_media_display, null, false) as LinearLayout)
    }
}
