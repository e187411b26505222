package T1

import android.view.View
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DLNAService
import com.example.casttotv.activities.ScreenMirroringActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Looks for the TVs on the network as SearchDevicesActivity does, with text_loader showing while
 * it looks; the TVs found are the ones the device list then shows.
 */
class MirroringCoroutine(private val activity: ScreenMirroringActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val loader = activity.binding.textLoader
        loader.visibility = View.VISIBLE
        val discovery = DiscoveryManager.getInstance()
        discovery.setPairingLevel(DiscoveryManager.PairingLevel.ON)
        discovery.registerDeviceService(DLNAService::class.java, SSDPDiscoveryProvider::class.java)
        discovery.start()
        // TVs answer over a few seconds; the loader stays for that long.
        delay(SEARCH_MILLIS)
        loader.visibility = View.GONE
    }

    companion object {
        const val SEARCH_MILLIS = 5_000L
    }
}
