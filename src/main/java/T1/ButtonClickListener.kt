package T1

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.example.casttotv.R
import com.example.casttotv.activities.CastingBrowserActivity
import com.example.casttotv.activities.ScreenMirroringActivity
import kotlinx.coroutines.launch
import utils.CastState

/**
 * The buttons of the casting screens, a case each. ScreenMirroringActivity: 0 mirroring, 1 refresh.
 * CastingBrowserActivity: 0 play/pause, 1 forward, 2 rewind, 3 volume, 4 cast, 5 stop, 6 mute, 7 close.
 */
class ButtonClickListener(private val activity: AppCompatActivity, private val button: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (val screen = activity) {
            is ScreenMirroringActivity -> mirroring(screen)
            is CastingBrowserActivity -> browser(screen)
        }
    }

    private fun mirroring(screen: ScreenMirroringActivity) {
        if (button == 0) {
            try {
                // The system's cast screen; where nothing handles it, startActivity throws.
                screen.startActivity(Intent("android.settings.CAST_SETTINGS"))
            } catch (e: Exception) {
                Toast.makeText(screen, "Device not supported", Toast.LENGTH_SHORT).show()
            }
        } else {
            screen.lifecycleScope.launch(block = MirroringCoroutine(screen))
        }
    }

    private fun browser(screen: CastingBrowserActivity) {
        val media = tvMedia()
        when (button) {
            0 -> media?.getPlayState(object : MediaControl.PlayStateListener {
                override fun onSuccess(state: MediaControl.PlayStateStatus) =
                    if (state == MediaControl.PlayStateStatus.Playing) {
                        media.pause(answer(screen) { screen.binding.playPauseButton.setImageResource(R.drawable.icons8_play_94_black) })
                    } else {
                        media.play(answer(screen) { screen.binding.playPauseButton.setImageResource(R.drawable.icons8_pause_button_100_black) })
                    }

                override fun onError(error: ServiceCommandError) = screen.onError(error)
            })
            1, 2 -> media?.getPosition(object : MediaControl.PositionListener {
                override fun onSuccess(position: Long) =
                    media.seek(if (button == 1) position + SKIP_MILLIS else maxOf(0, position - SKIP_MILLIS), answer(screen))

                override fun onError(error: ServiceCommandError) = screen.onError(error)
            })
            3 -> tvVolume()?.volumeUp(answer(screen))
            4 -> screen.openDeviceChooser()
            5 -> media?.stop(answer(screen) { screen.binding.playPauseButton.setImageResource(R.drawable.icons8_play_94_black) })
            6 -> tvVolume()?.let { volume ->
                volume.getMute(object : VolumeControl.MuteListener {
                    override fun onSuccess(muted: Boolean) = volume.setMute(!muted, answer(screen))

                    override fun onError(error: ServiceCommandError) = screen.onError(error)
                })
            }
            7 -> screen.finish()
        }
        if (button in listOf(0, 1, 2, 3, 5, 6)) {
            // The controls stay up while in use and hide a while after the last press.
            screen.controlsVisible = true
            screen.handler.removeCallbacks(screen.hideControlsTask)
            screen.handler.postDelayed(screen.hideControlsTask, screen.hideDelayMillis)
        }
    }

    private companion object {
        const val SKIP_MILLIS = 10_000L
    }
}

/** The TV's playback controls, or null with no TV. */
internal fun tvMedia() = CastState.connectedDevice?.getCapability(MediaControl::class.java)

internal fun tvVolume() = CastState.connectedDevice?.getCapability(VolumeControl::class.java)

/** A TV command's answer: [then] on success; an error goes to the screen, which drops the TV. */
internal fun answer(screen: CastingBrowserActivity, then: () -> Unit = {}) = object : ResponseListener<Any> {
    override fun onSuccess(result: Any?) = then()

    override fun onError(error: ServiceCommandError) = screen.onError(error)
}
