/*
 * Robolectric tests of CastingBrowserActivity. With a connected TV, they check the playback
 * controls, the MIME type picked from the URL's extension, and a photo gallery from
 * CastState.mediaUrls. Without a TV, or with a TV that drops, they check the dialog and the
 * clearing of the shared device.
 */
package com.example.casttotv

import android.app.Dialog
import android.content.Intent
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.capability.MediaControl.PlayStateStatus
import com.example.casttotv.activities.CastingBrowserActivity
import com.example.casttotv.activities.SearchDevicesActivity
import com.example.casttotv.utils.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import utils.CastState

@RunWith(RobolectricTestRunner::class)
class CastingBrowserTest {
    /**
     * Both values are process-wide, so they are reset for the next test.
     */
    @After
    fun reset() {
        Constants.mDevice = null
        CastState.mediaUrls = emptyList()
    }

    /**
     * A connected device made the app's TV, as SearchDevicesActivity would leave it.
     */
    private fun tv() = ConnectableDevice("Living Room TV", "127.0.0.1", null).also { it.connect(); Constants.mDevice = it }

    /**
     * The screen reads the URL from "video_url" and the gallery index from "position".
     */
    private fun open(url: String, position: Int = 0): CastingBrowserActivity {
        val intent = Intent().putExtra("video_url", url).putExtra("position", position)
        return Robolectric.buildActivity(CastingBrowserActivity::class.java, intent).setup().get()
    }

    @Test
    fun playsAUrlOnTheTvWithControls() {
        val tv = tv()
        val screen = open("http://127.0.0.1:9/clip.mp4")
        assertEquals("http://127.0.0.1:9/clip.mp4", tv.shownMedia.url)
        assertEquals("video/mp4", tv.shownMedia.mimeType)
        screen.binding.playPauseButton.performClick()
        assertEquals(PlayStateStatus.Paused, tv.playState)
        screen.binding.playPauseButton.performClick()
        assertEquals(PlayStateStatus.Playing, tv.playState)
        screen.binding.forwardButton.performClick()
        screen.binding.forwardButton.performClick()
        screen.binding.rewindButton.performClick()
        // Two forwards and one rewind leave one net step, which the test expects to be 10_000 ms.
        assertEquals(10_000L, tv.position)
        screen.binding.muteButton.performClick()
        assertTrue(tv.isMuted)
        screen.binding.stopButton.performClick()
        assertEquals(PlayStateStatus.Idle, tv.playState)
        screen.binding.castButton.performClick()
        assertEquals(SearchDevicesActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // The extension is matched regardless of case: ".MP3" still gives audio/mp3.
        open("http://127.0.0.1:9/song.MP3")
        assertEquals("audio/mp3", tv.shownMedia.mimeType)

        // With no TV, opening shows a dialog that the linear_lyt1 view closes.
        Constants.mDevice = null
        open("http://127.0.0.1:9/clip.mp4")
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.linear_lyt1).performClick()
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun castsTheChosenPhotoOfAGallery() {
        val tv = tv()
        CastState.mediaUrls = listOf("a.jpg", "b.jpg", "c.jpg").map { "http://127.0.0.1:9/$it" }
        val screen = open(CastState.mediaUrls[0])
        assertEquals(CastState.mediaUrls[0], tv.shownMedia.url)
        // A gallery photo is sent as image/jpg.
        assertEquals("image/jpg", tv.shownMedia.mimeType)
        // Selecting page 2 casts the third URL and moves the thumbnail mark to it.
        screen.onPageSelected(2)
        assertEquals(CastState.mediaUrls[2], tv.shownMedia.url)
        assertEquals(2, screen.recyclerViewAdapter.selectedPosition)
    }

    @Test
    fun aTvErrorDropsTheTv() {
        val tv = tv()
        val screen = open("http://127.0.0.1:9/clip.mp4")
        // The TV disconnects behind the screen's back; the next command fails, and the screen
        // clears the shared device.
        tv.disconnect()
        screen.binding.playPauseButton.performClick()
        assertNull(Constants.mDevice)
    }
}
