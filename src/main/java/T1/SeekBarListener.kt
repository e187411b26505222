package T1

import android.widget.SeekBar
import com.example.casttotv.activities.CastingBrowserActivity

/** Where the user lets go of the seek bar (in seconds), the TV's playback goes. */
class SeekBarListener(private val activity: CastingBrowserActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) activity.onProgressChanged(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        tvMedia()?.seek(seekBar.progress * 1000L, answer(activity))
    }
}
