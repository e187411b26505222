/*
 * Lets the user pick an app language from a fixed, name-sorted list, with the saved language
 * marked, and then stores the choice and moves on to the tutorial or home screen. onCreate builds
 * the list, flags the saved code as selected and hands the list to LanguageAdapter, which reports
 * taps through onItemClick. A tap only changes selectedLanguage in memory; AppPreferences is
 * written only when the continue layout or the back button is tapped. Before any of this,
 * showNativeAd fills the ad area from the ad held in NativeAdHolder, or hides the ad card when ads
 * are off.
 */
package com.example.casttotv.activities

import adapters.LanguageAdapter
import ads.NativeAdHolder
import ads.VideoLifecycleListener
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.example.casttotv.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import config.AppConfig
import databinding.LanguagesBinding
import listeners.LanguageSelectListener
import models.Language
import prefs.AppPreferences
import utils.setOnClick
import java.util.ArrayList
import java.util.Collections

class LanguagesActivity : BaseActivity(), LanguageSelectListener {

    private lateinit var binding: LanguagesBinding
    /**
     * The code chosen in this session. onCreate seeds it with toString() of the saved value, which
     * Kotlin turns into a string even when that value is null.
     */
    private var selectedLanguage: String? = null
    /**
     * The saved code read once at start. It is used only to decide which row starts out selected.
     */
    private var previousLanguage: String? = null
    private var handler: Handler? = null
    private lateinit var sharedPreferences: AppPreferences
    private val tag = "LanguagesActivity"
    /**
     * Backing list for the adapter. It is filled and sorted before the adapter is built, so
     * adapter positions follow the sorted order.
     */
    private val languages = ArrayList<Language>()

    private lateinit var adapter: LanguageAdapter

    companion object {
        const val NO_POSITION = 0
    }


    /**
     * Reads the code from adapter.items at the tapped index. This method does not save anything;
     * saving waits for the continue or back handlers.
     */
    override fun onItemClick(position: Int) {
        selectedLanguage = adapter.items[position].code
    }

    override fun onItemDismissed(position: Int) {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LanguagesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showNativeAd()

        // Names the caller. It controls whether the continue layout is shown and how the back
        // button routes. When the extra is missing it is null, which matches neither name, so back
        // just finishes.
        val activity = intent.getStringExtra("activity")
        Log.d(tag, "activity: $activity")

        // When opened from PermissionActivity the continue layout is hidden, so the back button is
        // the only way on to HomeActivity.
        if (activity == "PermissionActivity") {
            Log.d(tag, "activity1: $activity")
            binding.permissionLayout.visibility = View.GONE
        }

        sharedPreferences = AppPreferences(this)
        selectedLanguage = sharedPreferences.savedLanguage().toString()

        previousLanguage = sharedPreferences.savedLanguage()
        Log.d(tag, "pREVIOUS: $previousLanguage")

        // Each entry holds a flag drawable, a display name and a code. The codes are compared with
        // the stored value, so they must match what setSavedLanguage writes.
        languages.add(
            Language(
                R.drawable.flag_gb,
                "English",
                "en"
            )
        )

        languages.add(
            Language(
                R.drawable.flag_fr,
                "French",
                "fr"
            )
        )
        languages.add(
            Language(
                R.drawable.flag_de,
                "German",
                "de"
            )
        )


        languages.add(
            Language(
                R.drawable.flag_in,
                "Hindi",
                "hi"
            )
        )

        languages.add(
            Language(
                R.drawable.flag_cn,
                "Chinese",
                "zh"
            )
        )
        languages.add(
            Language(
                R.drawable.flag_eg,
                "Arabic",
                "ar"
            )
        )

        languages.add(
            Language(
                R.drawable.flag_nl,
                "Dutch",
                "nl"
            )
        )

        languages.add(
            Language(
                R.drawable.flag_ie,
                "Irish",
                "ga"
            )
        )
        languages.add(
            Language(
                R.drawable.flag_it,
                "Italian",
                "it"
            )
        )
        languages.add(
            Language(
                R.drawable.flag_no,
                "Norwegian",
                "no"
            )
        )
        languages.add(
            Language(
                R.drawable.flag_es,
                "Spanish",
                "es"
            )
        )
        languages.add(
            Language(
                R.drawable.flag_se,
                "Swedish",
                "sv"
            )
        )

        // Sort languages in alphabetical order
        if (languages.size > 1) {
            // Orders by display name using plain String comparison. With these twelve entries
            // Arabic comes first and Swedish last.
            val comparator = compareBy<Language> { it.name }
            if (languages.size > 1) {
                Collections.sort(languages, comparator)
            }
        }
        // Marks only the row whose code equals the saved one, and clears the flag on every other
        // row. If the saved value is null or not in the list, for example "pt", all twelve rows
        // start unselected.
        for (i in languages.indices) {
            if (languages[i].code == previousLanguage) {
                languages[i].selected = true
                Log.d(
                    tag,
                    "is language: " + languages[i].selected + "," + languages[i].code + " "
                )
            } else {
                languages[i].selected = false
                Log.d(
                    tag,
                    "islanguage: " + languages[i].selected + "," + languages[i].code
                )
            }
        }
        // Vertical layout, not reversed, so rows appear in the sorted name order.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.languageList.setLayoutManager(layoutManager)



        // The activity is passed both as the context and as the LanguageSelectListener that
        // receives onItemClick.
        adapter = LanguageAdapter(this, languages, this)
        binding.languageList.setAdapter(adapter)
        binding.permissionLayout.setOnClickListener {
            // If selectedLanguage is null, "en" is saved instead. Either way TutorialActivity is
            // started without finishing this screen, so returning comes back here.
            if (selectedLanguage != null) {
                sharedPreferences.setSavedLanguage(
                    selectedLanguage
                )
                val i = Intent(this@LanguagesActivity, TutorialActivity::class.java)
                startActivity(i)
            } else {
                val selectedLanguage = "en"
                sharedPreferences.setSavedLanguage(selectedLanguage)
                val i = Intent(this@LanguagesActivity, TutorialActivity::class.java)
                startActivity(i)
            }
        }

        // The back button routes by caller. From PermissionActivity it saves, opens HomeActivity
        // with both extras and finishes. From SplashActivity it saves and opens HomeActivity but
        // leaves this screen on the back stack. From anywhere else it finishes without saving, so
        // a tapped choice is dropped.
        binding.backButton.setOnClick {
            if (activity == "PermissionActivity") {
                Log.d(tag, "saved language: show saved ad")
                sharedPreferences.setSavedLanguage(selectedLanguage)
                val i = Intent(this@LanguagesActivity, HomeActivity::class.java)
                i.putExtra("activity", "LanguagesActivity")
                i.putExtra("menu_button", "menu_button")
                startActivity(i)
                finish()
            } else if (activity == "SplashActivity") {
                sharedPreferences.setSavedLanguage(selectedLanguage)
                val i = Intent(this@LanguagesActivity, HomeActivity::class.java)
                i.putExtra("activity", "LanguagesActivity")
                startActivity(i)
            } else finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
        }
    }


    // native ad
    fun showNativeAd() {

        // The placeholder stays visible until a real ad view replaces it.
        val adContainer = binding.adContainer
        val placeholder = binding.adPlaceholder

        // Ads show only when they are enabled and not removed. Otherwise the whole ad card is
        // hidden. If ads are on but nothing has loaded, the placeholder stays visible.
        if (!AppConfig.adsRemoved && AppConfig.adsEnabled) {

            // Reports whether the native ad was shown
            val onAdShown: (Boolean) -> Unit = { shown ->
                Log.d(tag, "native ad shown: $shown")
            }

            Log.e(NativeAdHolder.tag, "showNativeAdForLanguage: " + NativeAdHolder.nativeAd)

            // 1. Get the loaded ad
            val currentAd = NativeAdHolder.nativeAd

            // The ad is null when NativeAdHolder has not loaded one. In that case the layout is
            // left untouched.
            if (currentAd != null) {

                // 2. Inflate the ad view
                val adView = layoutInflater.inflate(
                    R.layout.native_ad_layout,
                    null
                ) as NativeAdView
                // 3. Hide placeholder
                placeholder.visibility = View.GONE

                // 4. Add the ad view
                adContainer.removeAllViews()
                adContainer.addView(adView)

                // 5. Assign views
                adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
                adView.headlineView = adView.findViewById(R.id.ad_headline)
                adView.bodyView = adView.findViewById(R.id.ad_body)
                adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                adView.iconView = adView.findViewById(R.id.ad_app_icon)
                adView.starRatingView = adView.findViewById(R.id.ad_stars)
                adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

                // 6. Bind real data
                (adView.headlineView as TextView).text = currentAd.headline
                adView.mediaView!!.mediaContent = currentAd.mediaContent

                // Missing optional assets are made INVISIBLE rather than GONE, so they keep their
                // space and the layout does not shift.
                if (currentAd.body == null) {
                    adView.bodyView!!.visibility = View.INVISIBLE
                } else {
                    adView.bodyView!!.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = currentAd.body
                }

                if (currentAd.callToAction == null) {
                    adView.callToActionView!!.visibility = View.INVISIBLE
                } else {
                    adView.callToActionView!!.visibility = View.VISIBLE
                    (adView.callToActionView as Button).text = currentAd.callToAction
                }

                if (currentAd.icon == null) {
                    adView.iconView!!.visibility = View.INVISIBLE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(currentAd.icon!!.drawable)
                    adView.iconView!!.visibility = View.VISIBLE
                }

                if (currentAd.starRating == null) {
                    adView.starRatingView!!.visibility = View.INVISIBLE
                } else {
                    (adView.starRatingView as RatingBar?)?.rating = currentAd.starRating!!.toFloat()
                    adView.starRatingView!!.visibility = View.VISIBLE
                }

                if (currentAd.advertiser == null) {
                    adView.advertiserView!!.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as TextView).text = currentAd.advertiser
                    adView.advertiserView!!.visibility = View.VISIBLE
                }

                // 7. Register the ad
                adView.setNativeAd(currentAd)

                // 8. Attach video lifecycle callbacks
                val videoController = currentAd.mediaContent!!.videoController
                if (videoController.hasVideoContent()) {
                    videoController.setVideoLifecycleCallbacks(
                        VideoLifecycleListener()
                    )
                }

                onAdShown(true)
                // Returns early so the not-shown report below runs only when no ad was available.
                return
            }
            onAdShown(false)

        } else {
            // Reached only when ads are removed or disabled. In that case the card and its
            // placeholder are hidden together.
            binding.adCard.visibility = View.GONE
        }

    }

}
