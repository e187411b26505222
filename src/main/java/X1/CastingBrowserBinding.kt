package X1

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.example.casttotv.R

/** The views of layout casting_browser. */
class CastingBrowserBinding private constructor(val root: LinearLayout) {
    val adContainer: LinearLayout = find(R.id.ad_container)
    val titleView: TextView = find(R.id.title_view)
    val castButton: ImageView = find(R.id.cast_button)
    val closeButton: ImageView = find(R.id.close_button)
    val imageContainer: View = find(R.id.image_container)
    val pager: ViewPager = find(R.id.pager)
    val thumbnailList: RecyclerView = find(R.id.thumbnail_list)
    val hintLayout: View = find(R.id.hint_layout)
    val videoContainer: View = find(R.id.video_container)
    val seekBar: SeekBar = find(R.id.seek_bar)
    val rewindButton: ImageView = find(R.id.rewind_button)
    val playPauseButton: ImageView = find(R.id.play_pause_button)
    val forwardButton: ImageView = find(R.id.forward_button)
    val stopButton: ImageView = find(R.id.stop_button)
    val volumeButton: ImageView = find(R.id.volume_button)
    val muteButton: ImageView = find(R.id.mute_button)
    val bottomBar: View = find(R.id.bottom_bar)
    val playbackIcon: ImageView = find(R.id.playback_icon)

    private fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    companion object {
        fun inflate(inflater: LayoutInflater) =
            CastingBrowserBinding(inflater.inflate(R.layout.casting_browser, null, false) as LinearLayout)
    }
}
