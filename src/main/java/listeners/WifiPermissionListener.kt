package listeners

import androidx.activity.result.ActivityResultCallback
import com.example.casttotv.activities.MultipleMediaDisplay

/** Once the location prompt is answered, goes on to the device list. */
class WifiPermissionListener(private val activity: MultipleMediaDisplay) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        activity.openDeviceList()
    }
}
