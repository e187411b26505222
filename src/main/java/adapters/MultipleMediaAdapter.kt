package adapters

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import callbacks.ThumbnailClickListener
import com.bumptech.glide.Glide
import com.example.casttotv.R
import models.MediaItem

/** The thumbnail strip: a tap picks the item, the selected one is framed. */
class MultipleMediaAdapter(
    private val activity: Activity,
    private val items: List<MediaItem>,
    private val listener: ThumbnailClickListener
) : RecyclerView.Adapter<MultipleMediaAdapter.Holder>() {
    var selectedPosition = 0

    fun refreshItem(position: Int) = notifyItemChanged(position)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(thumbnail(parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val image = holder.itemView as ImageView
        image.setBackgroundColor(frameColor(activity, position == selectedPosition))
        Glide.with(image).load(items[position].url).into(image)
        image.setOnClickListener { listener.positionChanged(holder.bindingAdapterPosition) }
        image.setOnLongClickListener { listener.onItemLongClick(holder.bindingAdapterPosition); true }
    }

    class Holder(view: ImageView) : RecyclerView.ViewHolder(view)

    companion object {
        /** An 80 dp square with a frame that shows the selection. */
        fun thumbnail(parent: ViewGroup): ImageView {
            val size = (80 * parent.resources.displayMetrics.density).toInt()
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.MarginLayoutParams(size, size)
            image.setPadding(size / 16, size / 16, size / 16, size / 16)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return image
        }

        fun frameColor(activity: Activity, selected: Boolean) =
            ContextCompat.getColor(activity, if (selected) R.color.thumb_selected else R.color.thumb_frame)
    }
}
