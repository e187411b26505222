package B2

import com.example.casttotv.activities.CastingBrowserActivity

/** Hides the playback controls a while after the last press. */
class ControlsHideTask(private val activity: CastingBrowserActivity) : Runnable {
    override fun run() = activity.resetPlaybackUi()
}
