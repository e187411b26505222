package T1

import Z1.ConnectionListener
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError

/** Passes the TV's answer to a photo on to the screen. */
class ImageDisplayListener(private val listener: ConnectionListener) : MediaPlayer.LaunchListener {
    override fun onSuccess(launched: MediaPlayer.MediaLaunchObject) = listener.onSuccess()

    override fun onError(error: ServiceCommandError) = listener.onError(error)
}
