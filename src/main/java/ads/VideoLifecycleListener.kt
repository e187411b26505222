package ads

import android.util.Log
import com.google.android.gms.ads.VideoController

/** Logs the playback of a native ad's video. */
class VideoLifecycleListener : VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
        Log.d(NativeAdHolder.tag, "native ad video ended")
        super.onVideoEnd()
    }
}
