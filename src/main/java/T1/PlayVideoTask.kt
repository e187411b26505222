package T1

import com.connectsdk.core.MediaInfo
import com.example.casttotv.activities.CastingBrowserActivity
import kotlinx.coroutines.CoroutineScope
import utils.CastState

/** Plays a web URL on the TV as it is, as [mimeType]. */
open class PlayUrlTask(
    private val activity: CastingBrowserActivity,
    private val url: String,
    private val mimeType: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val device = CastState.connectedDevice ?: return
        val callback = PlaybackCallback(activity)
        activity.playbackCallback = callback
        device.mediaPlayer.playMedia(MediaInfo.Builder(url, mimeType).setTitle(url).build(), false, callback)
    }
}

class PlayVideoTask(activity: CastingBrowserActivity, url: String) : PlayUrlTask(activity, url, "video/mp4")

class PlayAudioTask(activity: CastingBrowserActivity, url: String) : PlayUrlTask(activity, url, "audio/mp3")
