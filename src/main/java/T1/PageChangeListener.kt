package T1

import androidx.viewpager.widget.ViewPager
import com.example.casttotv.activities.CastingBrowserActivity
import utils.CastState

/** The photo paged to becomes the selected thumbnail and is cast. */
class PageChangeListener(private val activity: CastingBrowserActivity) :
    ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        val adapter = activity.recyclerViewAdapter
        val old = adapter.selectedPosition
        adapter.selectedPosition = position
        adapter.notifyItemChanged(old)
        adapter.notifyItemChanged(position)
        activity.binding.thumbnailList.scrollToPosition(position)
        CastingBrowserActivity.playImage(activity, CastState.mediaUrls[position], activity)
    }
}
