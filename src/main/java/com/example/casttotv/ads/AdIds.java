/*
 * Holds the AdMob ad unit identifiers as string constants: three testing IDs plus the banner,
 * interstitial and app-open IDs, of which AdsManager reads the banner and interstitial ones.
 */
package com.example.casttotv.ads;

public class AdIds {

    public static final String AdMobBannerTestingId="/6499/example/banner";
    public static final String AdMobInterTestingId="/6499/example/interstitial";
    public static final String AdMobOpenAdTestingId="/6499/example/app-open";
    public static final String AdMobBannerId="YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String AdMobInterId="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static final String AppOpenAdId="YOUR_ADMOB_APP_OPEN_AD_UNIT_ID";
}
