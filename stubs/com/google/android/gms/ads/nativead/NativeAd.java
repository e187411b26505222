// Stand-in for the Google Mobile Ads SDK (an ad service; the served SDK lacks these calls): it serves
// no ad and never touches the network, so every load ends in onAdFailedToLoad and the app goes on without ads.
// No native ad is ever loaded here, so no NativeAd exists at run time: this is the shape the app reads.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** A loaded native ad: its assets, each null when the ad has none. */
public abstract class NativeAd {
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract Image getIcon();
    public abstract Double getStarRating();
    public abstract String getAdvertiser();
    public abstract MediaContent getMediaContent();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
