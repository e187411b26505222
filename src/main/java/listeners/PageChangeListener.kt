/*
 * Keeps the thumbnail strip, the preview image and the TV in step with the pager. Each page change
 * moves the adapter's mark, scrolls the strip, loads the preview and casts the page's item.
 */
package listeners

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.example.casttotv.activities.MultipleMediaDisplay

/** The page shown becomes the selected thumbnail and the preview, and is cast to the TV. */
class PageChangeListener(private val context: Context, private val screen: MultipleMediaDisplay) :
    ViewPager.SimpleOnPageChangeListener() {
    /**
     * Records the page first, so the screen's other handlers read the new index.
     */
    override fun onPageSelected(position: Int) {
        screen.pageIndex = position
        val adapter = screen.recyclerViewAdapter
        // The old index is kept before it is overwritten, so that both rows redraw: the old one
        // loses its mark and the new one gains it. Reselecting the same page refreshes that row
        // twice.
        val old = adapter.selectedPosition
        adapter.selectedPosition = position
        adapter.refreshItem(old)
        adapter.refreshItem(position)
        screen.binding.thumbnailRecyclerView.scrollToPosition(position)
        // Glide loads the item's URL or file path into the large preview.
        Glide.with(context).load(screen.mediaList[position].url).into(screen.binding.previewImage)
        screen.castMedia(screen.mediaList[position])
    }
}
