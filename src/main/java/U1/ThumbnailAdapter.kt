package U1

import Z1.ThumbnailSelectListener
import adapters.MultipleMediaAdapter
import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** The photo strip of CastingBrowserActivity: a tap picks the photo, the selected one is framed. */
class ThumbnailAdapter(
    private val activity: Activity,
    private val urls: List<String>,
    private val listener: ThumbnailSelectListener
) : RecyclerView.Adapter<MultipleMediaAdapter.Holder>() {
    var selectedPosition = 0

    override fun getItemCount() = urls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MultipleMediaAdapter.Holder(MultipleMediaAdapter.thumbnail(parent))

    override fun onBindViewHolder(holder: MultipleMediaAdapter.Holder, position: Int) {
        val image = holder.itemView as ImageView
        image.setBackgroundColor(MultipleMediaAdapter.frameColor(activity, position == selectedPosition))
        Glide.with(image).load(urls[position]).into(image)
        image.setOnClickListener { listener.onPageSelected(holder.bindingAdapterPosition) }
    }
}
