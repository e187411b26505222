/*
 * Wraps Google Mobile Ads behind a lazily created singleton that shows ads only when the app was
 * installed by one of two allowed installer packages. A banner is built and added to a caller's
 * LinearLayout, while interstitials follow a load-then-show cycle. A load stores the ad in
 * mInterstitialAd and keeps its context, and a show consumes it. On dismissal it clears the ad and
 * starts the next load with that saved context. Showing also toggles the open-ad and
 * interstitial-showing flags in Constants. showInterstitialAd only displays something after an
 * earlier load has completed.
 */
package com.example.casttotv.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.example.casttotv.utils.Constants;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsManager {
    /**
     * Canonical class name, used as the log tag by every listener below.
     */
    private String TAG=getClass().getCanonicalName();
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AdsManager mInstance=null;
/**
 * Non-null only between a successful load and the failure or dismissal handling, so
 * showInterstitialAd uses it as the "ready" test.
 */
private InterstitialAd mInterstitialAd = null;
    /**
     * Set by each load that passes the installer check and reused by the dismiss callback to
     * reload, so reloads use the most recent load's context.
     */
    static Context context;

    public static AdsManager getInstance(){
        if(mInstance==null){
            mInstance = new AdsManager();
        }
        return mInstance;
    }

    public void initializeAds(Context mContext){
        MobileAds.initialize(mContext);
    }

    /**
     * Adds an adaptive banner sized to the screen width. When the installer check fails the layout
     * is left untouched.
     */
    public void showAdMobBannerAd(Activity activity, LinearLayout li) {
        if (verifyInstallerId(activity)) {
            li.setGravity(Gravity.CENTER);

            AdView adView = new AdView(activity);
            adView.setAdSize(getSizeOfBanner(activity));
            adView.setAdUnitId(AdIds.AdMobBannerId);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            li.addView(adView);

            // Each callback only logs the banner's lifecycle event; none changes state.
            AdListener listener = new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e(AdsManager.this.TAG, "onAdClosed: ");
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.e(AdsManager.this.TAG, "onAdFailedToLoad: " + adError);

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e(AdsManager.this.TAG, "onAdOpened: ");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e(AdsManager.this.TAG, "onAdLoaded: ");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Log.e(AdsManager.this.TAG, "onAdClicked: ");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.e(AdsManager.this.TAG, "onAdImpression: ");
                }
            };
            adView.setAdListener(listener);
        }
    }

    public void loadAdMobInterstitialAds(Context mContext) {
        if (verifyInstallerId(mContext)) {
            // Saved so the dismiss callback can start the next load without a caller supplying a
            // context.
            context=mContext;
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous: this returns at once, and the result reaches
            // mInterstitialAd only through the callback.
            InterstitialAd.load(context, AdIds.AdMobInterId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    Log.e(TAG,"add loaded Interstitial");
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    super.onAdLoaded(interstitialAd);
                    mInterstitialAd=interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // Cleared so a later show takes the else path and calls the listener
                    // immediately.
                    mInterstitialAd = null;
                    Log.e(TAG, "onAdFailedToLoad: Inter"+adError );
                }
            });
        }
    }

    /**
     * The listener is called whatever happens: directly when no ad is ready or the installer check
     * fails, otherwise from the failed-to-show or dismissed callback. Callers can therefore
     * continue their flow from it.
     */
    public void showInterstitialAd(Activity activity, Listener listener) {
        if (mInterstitialAd != null&&verifyInstallerId(activity)) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    listener.interstitialAdClosedCallback();
                    // Called when fullscreen content failed to show.
                    Log.e(TAG, "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // Blocks app-open ads while the interstitial is on screen; dismissal turns
                    // them back on.
                    Constants.INSTANCE.setShowOpenAd(false);
                    // Called when fullscreen content is shown.
                    Log.d(TAG, "The ad was shown.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Constants.INSTANCE.setShowOpenAd(true);
                    // Cleared before reloading so the dismissed ad is never shown twice; the new
                    // load fills it again later.
                    mInterstitialAd = null;
                    listener.interstitialAdClosedCallback();
                    loadAdMobInterstitialAds(context);
                    // Called when fullscreen content is dismissed.
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    // Called when an impression is recorded for an ad.
                }
            });
            mInterstitialAd.show(activity);
            // Set right after show() is requested, before any callback has reported the result.
            Constants.INSTANCE.setInterstitialAdShowing(true);
        } else {
            listener.interstitialAdClosedCallback();
        }
    }

    /**
     * Adaptive banners take a width in dp. For example, 1080 px at density 2.75 gives 392.7, which
     * the int cast truncates to 392.
     */
    private AdSize getSizeOfBanner(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Callback that lets callers resume once the interstitial step is over, whether or not an ad
     * appeared.
     */
    public interface Listener {
        void interstitialAdClosedCallback();
    }


    /**
     * Returns true only when the installer package is one of the two listed. A null installer, as
     * for apps installed outside a store, yields false, and this disables every ad path in this
     * class.
     */
    boolean verifyInstallerId(Context context) {
        // A list with valid installers package name

        List<String> validInstallers =
                new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }
}
