package ads

import com.google.android.gms.ads.nativead.NativeAd

/** The native ad loaded for the Languages screen, if any (the ads stand-in loads none). */
object NativeAdHolder {
    const val tag = "NativeAdHolder"
    var nativeAd: NativeAd? = null
}
