// Stand-in for the Google Mobile Ads SDK (an ad service; the served SDK lacks these calls): it serves
// no ad and never touches the network, so every load ends in onAdFailedToLoad and the app goes on without ads.
package com.google.android.gms.ads;

/** The media (image or video) of a native ad. */
public interface MediaContent {
    VideoController getVideoController();
}
