package com.example.casttotv

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.example.casttotv.activities.SplashActivity
import com.example.casttotv.receivers.NetworkChangeReceiver
import com.example.casttotv.utils.Constants
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import org.greenrobot.eventbus.EventBus

class MApplication : Application(), Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    var TAG = this.javaClass.simpleName
    private var appOpenAdManager: AppOpenAdManager? = null
    var currentActivity: Activity? = null
    private var isFirstTime: Boolean = false

    companion object {
        val openAdID: String get() {
            return "ca-app-pub-0000000000000000/0000000000"
        }

    }

    override fun onCreate() {
        super<Application>.onCreate()
        // Heard while the app runs: a manifest receiver for this action is not delivered on API 24+.
        @Suppress("DEPRECATION")
        registerReceiver(NetworkChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        openAds()
    }

    /**
     * Registers this class for activity callbacks and app foreground events. These callbacks use
     * appOpenAdManager!!, which is assigned later in this method, so they depend on no activity
     * starting before onCreate returns.
     */
    fun openAds() {
        registerActivityLifecycleCallbacks(this)

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this) { }

        // NOTE: us this below line if want to show open app ad on every app open
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        /** Inner class to manage loading and showing the App Open Ad. */
        appOpenAdManager = AppOpenAdManager()


    }

    /**
     * Runs when the whole app comes to the foreground. It needs onActivityStarted to have set
     * currentActivity already, or the !! throws.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Log.e(TAG, "onStart: ")
        if (!Constants.isInterstitialAdShowing) {
            appOpenAdManager!!.showAdIfAvailable(currentActivity!!)
        } else {
            Log.e(TAG, "onStart - interstitial ad is showing already")
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    /**
     * currentActivity always ends up as the most recently started activity. showAdIfAvailable
     * reads it to allow ads only on SplashActivity.
     */
    override fun onActivityStarted(activity: Activity) {
        Log.e(TAG, "onActivityStarted: ")
        if (!appOpenAdManager!!.isShowingAd) {
            currentActivity = activity
        }
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        Log.e(TAG, "onActivityResumed: ")
        // Preloads an ad on resume at most once per process. isFirstTime stays false until the
        // permissions are granted, so every resume retries until then.
        if (!isFirstTime && !appOpenAdManager!!.isAdAvailable) {
            if (hasPermissions(this)) {
                Log.e(TAG, "onActivityResumed1: ")
                isFirstTime = true
                // When the load succeeds, it tries to show the ad on the activity that triggered
                // the load.
                appOpenAdManager!!.loadAd(this, object : OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        Log.e(TAG, "onShowAdComplete2: ")
                        appOpenAdManager!!.showAdIfAvailable(activity)
                    }
                })
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Returns true only when every permission for this API level is granted. From TIRAMISU on, the
     * media permissions replace the storage ones. The list records indices of missing permissions,
     * and only whether it is empty matters.
     */
    fun hasPermissions(context: Context): Boolean {
        val permissionsList = listOf<String>().toMutableList()
        val permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.INTERNET
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET
            )
        }

        for (i in permissionList.indices) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    permissionList[i]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission not found
                permissionsList.add(i.toString())

            }

        }

        if (permissionsList.isEmpty()) {
            // All permissions are granted

            return true

        }

        return false

    }

    interface OnShowAdCompleteListener {
        fun onShowAdComplete(

        )
    }

    inner class AppOpenAdManager {

        var appOpenAd: AppOpenAd? = null
        var isLoadingAd = false
        var isShowingAd = false

        /** Check if ad exists and can be shown. */
        val isAdAvailable: Boolean
            get() = appOpenAd != null

        /** Request an ad. */
        fun loadAd(context: Context, onShowAdCompleteListener: OnShowAdCompleteListener?) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable) {
                return
            }
            isLoadingAd = true
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context, openAdID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        // Called when an app open ad has loaded.
                        Log.e(TAG, "OpenAd - Ad was loaded.")
                        appOpenAd = ad
                        isLoadingAd = false
                        // The listener runs only on success. A failed load never calls it.
                        onShowAdCompleteListener?.onShowAdComplete()
                    }

                    // Clears movedToNext and posts the sticky "OpenAd" event, so listeners waiting
                    // on the ad can continue without it.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Called when an app open ad has failed to load.
                        Log.e(TAG, "OpenAd - " + loadAdError.message)
                        isLoadingAd = false
                        Constants.movedToNext = false
                        EventBus.getDefault().postSticky("OpenAd")
                    }
                })
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        fun showAdIfAvailable(activity: Activity) {

            // Ads show only while the current activity is SplashActivity. This check runs again on
            // the retry after a load.
            if (currentActivity !is SplashActivity) {
                return
            }
            Log.e(TAG, "showAdIfAvailable: ${Constants.showOpenAd}")
            if (!Constants.showOpenAd){
                return
            }
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.e(TAG, "OpenAd - The app open ad is already showing.")
                return
            }

            // If the app open ad is not available yet, load it and show it once loaded.
            if (!isAdAvailable) {
                Log.e(TAG, "OpenAd - The app open ad is not ready yet.")
                loadAd(activity, object : MApplication.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        // Uses currentActivity at load time, which may differ from the activity
                        // passed in.
                        showAdIfAvailable(currentActivity!!)
                    }
                })
                return
            }
            // movedToNext stays true while the ad is on screen. Dismissal or a failed show resets it.
            Constants.movedToNext = true
            appOpenAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Called when fullscreen content is dismissed.
                    // Set the reference to null so isAdAvailable() returns false.
                    Log.e(TAG, "OpenAd - Ad dismissed fullscreen content.")
                    // An ad is shown only once. Clearing it makes isAdAvailable false, so the next
                    // request loads a fresh one.
                    appOpenAd = null
                    isShowingAd = false
                    Constants.movedToNext = false
                    EventBus.getDefault().postSticky("OpenAd")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // Called when fullscreen content failed to show.
                    // Set the reference to null so isAdAvailable() returns false.
                    Log.e(TAG, "OpenAd - " + adError.message)
                    appOpenAd = null
                    isShowingAd = false
                    Constants.movedToNext = false
                    EventBus.getDefault().postSticky("OpenAd")
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    // Called when fullscreen content is shown.
                    Log.e(TAG, "OpenAd - Ad showed fullscreen content.")
                }
            })
            // Set before show() so that calls made while the ad opens return early instead of
            // showing it twice.
            isShowingAd = true
            appOpenAd!!.show(activity)
        }

    }


}
