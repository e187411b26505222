package T1

import android.content.Intent
import com.example.casttotv.activities.CastingBrowserActivity
import com.example.casttotv.activities.SearchDevicesActivity
import com.example.casttotv.ads.AdsManager

/** After the interstitial, the device search. */
class DeviceDialogListener(private val activity: CastingBrowserActivity) : AdsManager.Listener {
    override fun interstitialAdClosedCallback() {
        activity.startActivity(Intent(activity, SearchDevicesActivity::class.java))
    }
}
