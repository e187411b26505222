package T1

import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.example.casttotv.R
import com.example.casttotv.activities.CastingBrowserActivity

/** The TV's answer to a video or song: once it plays, the button offers pause. */
class PlaybackCallback(private val activity: CastingBrowserActivity) : MediaPlayer.LaunchListener {
    override fun onSuccess(launched: MediaPlayer.MediaLaunchObject) {
        activity.launchObject = launched
        activity.binding.playPauseButton.setImageResource(R.drawable.icons8_pause_button_100_black)
        activity.onSuccess()
    }

    override fun onError(error: ServiceCommandError) = activity.onError(error)
}
