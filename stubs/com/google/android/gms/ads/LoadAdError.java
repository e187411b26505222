// Stand-in for the Google Mobile Ads SDK (an ad service; the served SDK lacks these calls): it serves
// no ad and never touches the network, so every load ends in onAdFailedToLoad and the app goes on without ads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The one answer of this stand-in: no ad to fill the request. */
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No ad: the ads stand-in serves none", "com.google.android.gms.ads");

    public LoadAdError(int code, String message, String domain) { super(code, message, domain); }

    /** Hands the failure to the caller on the main thread, as the SDK answers a load. */
    public static void failLater(Runnable callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(callback);
    }
}
