/*
 * Robolectric tests of the in-app browser. They drive WebViewActivity through its WebView client,
 * then check the rows stored by DataBaseHelper, the history and bookmark lists, and the media URLs
 * sent to a connected TV. Pages are "finished" by passing the client a WebView whose URL and title
 * are fixed.
 */
package com.example.casttotv

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.example.casttotv.activities.BrowserHistoryActivity
import com.example.casttotv.activities.WebViewActivity
import com.example.casttotv.database.DataBaseHelper
import com.example.casttotv.utils.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Constants.mDevice is shared state, so a TV set by one test is cleared before the next.
     */
    @After
    fun reset() {
        Constants.mDevice = null
    }

    /**
     * The URL travels as the "query" extra, and setup takes the activity through create, start and
     * resume.
     */
    private fun browse(url: String): WebViewActivity {
        val intent = Intent(app, WebViewActivity::class.java).putExtra("query", url)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    private fun WebViewActivity.web() = findViewById<WebView>(R.id.webview)

    /** The page finishes loading with this title, as the WebView reports it to its client. */
    private fun WebViewActivity.finish(url: String, title: String) {
        // The client reads the page's URL and title from the view it is handed, so this subclass
        // decides what gets recorded.
        val page = object : WebView(this) {
            override fun getUrl() = url
            override fun getTitle() = title
        }
        shadowOf(web()).webViewClient.onPageFinished(page, url)
    }

    /**
     * Reads every row of the history cursor as "column1|column2|column3"; the sequence ends when
     * moveToNext returns false, and use closes the cursor.
     */
    private fun stored(): List<String> = DataBaseHelper(app).getHistory.use { c ->
        generateSequence { if (c.moveToNext()) "${c.getString(1)}|${c.getString(2)}|${c.getString(3)}" else null }.toList()
    }

    @Test
    fun aPageLoadsTitledPagesAreRecordedAndTheBookmarkStoresTheCurrentOne() {
        // Opening the activity loads the query URL straight away.
        val browser = browse("https://a.example/")
        assertEquals("https://a.example/", shadowOf(browser.web()).lastLoadedUrl)
        // A page that finishes with an empty title adds no row, so only the two Page A rows below
        // exist.
        browser.finish("https://blank.example/", "")
        browser.finish("https://a.example/", "Page A")
        // The bookmark stores the current page, Page A, as a second row that differs from the
        // history row only in its third column.
        browser.findViewById<ImageButton>(R.id.bookmark).click()
        assertEquals("Page is Bookmarked.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Page A|https://a.example/|1", "Page A|https://a.example/|0"), stored())
    }

    @Test
    fun historyAndBookmarksListNewestFirstAndATapOpensThePage() {
        // Both pages enter history, and the bookmark is taken while Page B is current.
        val browser = browse("https://a.example/")
        browser.finish("https://a.example/", "Page A")
        browser.finish("https://b.example/", "Page B")
        browser.findViewById<ImageButton>(R.id.bookmark).click()

        // isHistory selects which list BrowserHistoryActivity shows: true for history, false for
        // bookmarks.
        fun list(isHistory: Boolean): BrowserHistoryActivity {
            val intent = Intent(app, BrowserHistoryActivity::class.java).putExtra("isHistory", isHistory)
            return Robolectric.buildActivity(BrowserHistoryActivity::class.java, intent).setup().get()
        }
        assertEquals(listOf("Page B"), list(false).findViewById<RecyclerView>(R.id.historyRecyclerview).names())
        val history = list(true)
        val rows = history.findViewById<RecyclerView>(R.id.historyRecyclerview)
        // Newest first: B loaded after A, so it heads the list.
        assertEquals(listOf("Page B", "Page A"), rows.names())
        rows.tap("Page A")
        // Tapping a row reopens the page by passing its URL as the "query" extra.
        assertEquals("https://a.example/", shadowOf(history).nextStartedActivity.getStringExtra("query"))
    }

    @Test
    fun mediaThatAPageLoadsIsCastToTheTVByItsURL() {
        val tv = connectedTV()
        val browser = browse("https://videos.example/")
        val clip = "https://cdn.example/clip.mp4"
        val song = "https://cdn.example/song.mp3"
        val photo = "https://cdn.example/photo.jpg"
        // Each triple holds the resource URL, the URL expected on the TV and the MIME type
        // expected there, taken from the extension.
        for ((url, told, type) in listOf(Triple(clip, clip, "video/mp4"), Triple(song, song, "audio/mp3"),
                Triple(photo, photo, "image/jpeg"),
                Triple("https://m.youtube.com/watch?v=AbC123&pbj=1", "https://www.youtube.com/watch?v=AbC123", "video/mp4"))) {
            // Reports each URL as a resource the page loaded, as the WebView itself would.
            shadowOf(browser.web()).webViewClient.onLoadResource(browser.web(), url)
            // The mobile YouTube watch link reaches the TV as the www watch link with only its v
            // parameter, so AbC123 is kept and pbj=1 is dropped.
            assertEquals(told, tv.shownMedia.url)
            assertEquals(type, tv.shownMedia.mimeType)
        }
    }
}
