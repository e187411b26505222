/*
 * Hosts an in-app browser that loads the URL passed in the "query" extra, saves visited pages and
 * bookmarks through DataBaseHelper, and sends media it finds to PlayFiles for casting. onCreate
 * reads the extra before initWebView sets up the WebView and starts the first load. From then on,
 * MyBrowserClient callbacks run as pages and resources load. The page callback updates currentUrl
 * and currentTitle, which the bookmark button later reads. Casting starts only while
 * Constants.mDevice is non-null, and playback results come back through onError and onSuccess.
 */
package com.example.casttotv.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.example.casttotv.R
import com.example.casttotv.ads.AdsManager
import com.example.casttotv.database.DataBaseHelper
import com.example.casttotv.interfaces.PlayMediaListener
import com.example.casttotv.models.FileModel
import com.example.casttotv.utils.Constants
import com.example.casttotv.utils.PlayFiles
import com.example.casttotv.utils.Utils

/**
 * Implements PlayMediaListener so it can pass itself to every PlayFiles call as the callback.
 */
class WebViewActivity : AppCompatActivity(), PlayMediaListener {


    /**
     * Built from the class's canonical name and used as the log tag in most Log calls here.
     */
    private val TAG: String = javaClass.canonicalName

    /**
     * Set from the intent in onCreate before initWebView reads it with !!, so that order must
     * stay.
     */
    private var url: String? = null
    /**
     * Empty until a page with a non-empty title finishes, which keeps the bookmark button inactive
     * before then.
     */
    private var currentUrl = ""
    private var currentTitle = ""
    private lateinit var dataBaseHelper: DataBaseHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        AdsManager.getInstance()
            .showAdMobBannerAd(this, findViewById<LinearLayout>(R.id.banner_layout))

        url = intent.getStringExtra("query")
        dataBaseHelper = DataBaseHelper(this)
        initWebView()
        // Assigned after initWebView runs, so this client replaces the one set there. With this
        // client, progress below 100 shows the bar and exactly 100 hides it.
        findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                findViewById<ProgressBar>(R.id.browser_progress_bar).progress = newProgress
                if (newProgress < 100) {
                    findViewById<ProgressBar>(R.id.browser_progress_bar).visibility = View.VISIBLE
                }
                if (newProgress == 100)
                    findViewById<ProgressBar>(R.id.browser_progress_bar).visibility = View.GONE
                else
                    findViewById<ProgressBar>(R.id.browser_progress_bar).visibility = View.VISIBLE
            }
        }
        findViewById<ImageButton>(R.id.history).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    BrowserHistoryActivity::class.java
                ).putExtra("isHistory", true)
            )
        }
        // When there is no page history, this falls through to onBackPressed, which checks
        // canGoBack again and then calls the superclass handler.
        findViewById<ImageButton>(R.id.back_arrow).setOnClickListener {
            if (findViewById<WebView>(R.id.webview).canGoBack())
                findViewById<WebView>(R.id.webview).goBack()
            else
                onBackPressed()

        }
        findViewById<ImageButton>(R.id.forward_arrow).setOnClickListener {
            if (findViewById<WebView>(R.id.webview).canGoForward())
                findViewById<WebView>(R.id.webview).goForward()
        }
        findViewById<ImageButton>(R.id.refresh).setOnClickListener {
            findViewById<WebView>(R.id.webview).reload()
        }
        findViewById<ImageButton>(R.id.home).setOnClickListener {
            findViewById<WebView>(R.id.webview).loadUrl("https://www.google.com")
        }
        // Stores the page with the flag "0", while onPageFinished stores visits with "1". The
        // toast appears only when insertHistory reports success.
        findViewById<ImageButton>(R.id.bookmark).setOnClickListener {
            if (currentUrl.length > 0) {
                if (dataBaseHelper.insertHistory(
                        currentTitle,
                        currentUrl,
                        "0"
                    )
                )
                    Utils.showToast(this, "Page is Bookmarked.")
            }
        }
    }


    /**
     * Configures the WebView and starts the initial load; it expects url to be set already.
     */
    private fun initWebView() {

        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).settings.useWideViewPort = true
        findViewById<WebView>(R.id.webview).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webview).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.webview).settings.setSupportMultipleWindows(true)
        findViewById<WebView>(R.id.webview).setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
        findViewById<WebView>(R.id.webview).setBackgroundColor(Color.WHITE)
        findViewById<WebView>(R.id.webview).settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Passing false clears the in-memory cache but keeps files on disk.
        findViewById<WebView>(R.id.webview).clearCache(false)
        findViewById<WebView>(R.id.webview).settings.databaseEnabled = true


        // Set before loadUrl so the first navigation already goes through MyBrowserClient.
        findViewById<WebView>(R.id.webview).webViewClient = MyBrowserClient()

        findViewById<WebView>(R.id.webview).loadUrl(url!!)

        findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun getDefaultVideoPoster(): Bitmap? {
                super.getDefaultVideoPoster()
                Log.e(TAG, "getDefaultVideoPoster: Playing Video:")
                return null
            }
        }
    }

    /**
     * Exposed to page JavaScript by the annotation. It parses the string, logs it and shows a
     * "Download Started" toast. Any exception thrown there shows the failure toast with the
     * exception text instead.
     */
    @JavascriptInterface
    fun processVideo(vidData: String?, vidID: String) {
        try {
            val uri = Uri.parse(vidData)
            Log.e(TAG, "processVideo: $uri")
            Toast.makeText(this, "Download Started", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, "Download Failed: $e", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Hardware back steps back through the WebView history first and leaves the activity only when
     * there is none.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webview).canGoBack())
            findViewById<WebView>(R.id.webview).goBack()
        else
            super.onBackPressed()
    }

    /**
     * Skips the dialog while the activity is finishing, so it is not shown on a window that is
     * being torn down.
     */
    override fun onError() {
        if (!isFinishing)
            Utils.showErrorDialog(this, this)
    }

    override fun onSuccess() {

    }

    inner class MyBrowserClient : WebViewClient() {
        /**
         * WebView calls this off the main thread, so reading view.url is posted to the UI thread.
         * Returning the superclass result lets the request load normally.
         */
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            runOnUiThread {
                Log.e(TAG, "shouldInterceptRequest: ${view!!.url}")
            }
            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Loads every link in this same WebView, and returning true marks the navigation as
         * handled here.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("TAG", "shouldOverrideUrlLoading: $url")
            view.loadUrl(url)
            return true
        }

        /**
         * Pages with an empty title are neither saved to history nor made current. Any title
         * containing "Buzz Videos" casts the page URL as a video when a device is connected.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Log.e("abc", "" + view.title + "..." + view.url)
            if (view.title!!.length > 0) {
                currentUrl = view.url!!
                currentTitle = view.title!!
                dataBaseHelper.insertHistory(view.title, view.url, "1")
            }

            if (view.title!!.contains("Buzz Videos")) {
                Log.e(TAG, "onPageFinished: Playing Buzz Video")
                if (Constants.mDevice != null) {

                    val media = FileModel("Video", "Video", url, false)
                    PlayFiles.playVideo(this@WebViewActivity, media, this@WebViewActivity)
                }
            }
        }

        /**
         * Runs for every resource the page fetches, so one page can start several PlayFiles calls.
         */
        override fun onLoadResource(view: WebView?, url: String) {
            super.onLoadResource(view, url)
            if (url.startsWith("https://m.youtube.com/watch?v=")) {
                // Takes everything from the first "=" onward; the replace calls then strip the
                // suffix and the "=" sign.
                var id = url.substring(url.indexOf("="))//ex. : =0oClfcOVY1E&pbj=1
                id = id.replace("&pbj=1", "")//ex. : =0oClfcOVY1E
                id = id.replace("=", "")//ex. : 0oClfcOVY1E
                Log.e(TAG, "onLoadResource: Id is: $id")

                if (Constants.mDevice != null) {
                    Log.e(TAG, "onLoadResources: Playing Youtube Video")

                    val media = FileModel(
                        "Video",
                        "Video",
                        "https://www.youtube.com/watch?v=" + id,
                        false
                    )

                    PlayFiles.playVideo(this@WebViewActivity, media, this@WebViewActivity)

                }
            } else {
                // Cast the loaded resource to the connected device according to its file type
                if (Constants.mDevice != null) {
                    // Matching is by substring anywhere in the URL and follows branch order. For
                    // example, a URL containing both "mp3" and "mp4" goes to playAudio, because
                    // the audio check comes first.
                    if (url.contains("mp3") || url.contains("ogg")) {
                        val media = FileModel("Audio", "Audio", url, false)
                        PlayFiles.playAudio(this@WebViewActivity, media, this@WebViewActivity)
                    } else if (url.contains("mp4") || url.contains("m4a") || url.contains("flv") || url.contains(
                            "3gp"
                        ) || url.contains("mkv")
                    ) {
                        val media = FileModel("Video", "Video", url, false)
                        PlayFiles.playVideo(this@WebViewActivity, media, this@WebViewActivity)
                    } else if (url.contains("jpg") || url.contains("png") || url.contains("gif")) {
                        val media = FileModel("Image", "Image", url, false)
                        PlayFiles.playImage(this@WebViewActivity, media, this@WebViewActivity)
                    }
                    // Checked separately from the chain above, so it runs even when one of those
                    // branches already started playback for the same URL.
                    if (url.startsWith("https://www.youtube.com/watch?v=")) {
                        val media = FileModel("Video", "Video", url, false)
                        PlayFiles.playVideo(this@WebViewActivity, media, this@WebViewActivity)
                    }
                }
            }
            // Logs every resource URL, whether or not anything was cast.
            Log.e(TAG, "onLoadResource: $url")
        }
    }
}
