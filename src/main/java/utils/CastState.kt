package utils

import android.os.Build
import com.connectsdk.device.ConnectableDevice
import com.example.casttotv.utils.Constants
import config.AppConfig
import models.MediaItem
import util.AppConstants

/** What the casting screens share: the list they show and the app's TV. */
object CastState {
    /** The photos, videos or songs that MultipleMediaDisplay opens over. */
    var mediaItems: List<MediaItem> = emptyList()

    /** The web media CastingBrowserActivity opens over (photos make a gallery). */
    var mediaUrls: List<String> = emptyList()

    /** Before Android 8.1 finding TVs on the Wi-Fi needs no location permission: no prompt then. */
    var skipDeviceSearch = Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1

    /** True while the location permission that the device search needs has not been asked for. */
    var showSearchPrompt = false

    /** The app's one TV, the one SearchDevicesActivity connects. */
    var connectedDevice: ConnectableDevice?
        get() = Constants.mDevice
        set(value) {
            Constants.mDevice = value
        }

    val isPremium: Boolean
        get() = AppConstants.isPremium

    /** Ads are shown to free users unless switched off: the app's one switch, AppConfig.adsEnabled. */
    val isAdEnabled: Boolean
        get() = AppConfig.adsEnabled
}
