package listeners

import android.view.View
import com.example.casttotv.activities.MultipleMediaDisplay

/** The buttons of MultipleMediaDisplay: 0 cast, 1 slideshow, 2 speed, 3 previous, 4 back, 5 next. */
class ControlClickListener(private val activity: MultipleMediaDisplay, private val button: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pager = activity.binding.viewPager
        when (button) {
            0 -> activity.openDeviceList()
            1 -> if (activity.slideShowRunning) activity.stopSlideShow() else startSlideShow()
            2 -> {
                activity.binding.speedText.text = if (activity.binding.speedText.text == "1x") "2x" else "1x"
                activity.updateSlideShowInterval()
            }
            3 -> if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
            4 -> activity.finish()
            5 -> pager.currentItem = pager.currentItem + 1
        }
    }

    /** A photo moves on after the interval; a video or song when the TV reports its end (onComplete). */
    private fun startSlideShow() {
        activity.slideShowRunning = true
        activity.binding.slideShowIcon.setImageResource(android.R.drawable.ic_media_pause)
        activity.updateSlideShowInterval()
        if (activity.mediaType == "image") activity.handler.postDelayed(activity.slideShowRunnable, activity.slideShowInterval)
    }
}
