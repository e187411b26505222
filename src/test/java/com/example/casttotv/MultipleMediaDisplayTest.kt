/*
 * Checks how MultipleMediaDisplay casts the items in CastState.mediaItems, starting at position 0,
 * to the device in Constants.mDevice. tv makes a connected ConnectableDevice and stores it there,
 * and the tests read its shownMedia to see the last item sent. Both globals are cleared after each
 * test. Clock-driven steps are checked by moving the main looper forward with idle.
 */
package com.example.casttotv

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.connectsdk.device.ConnectableDevice
import com.example.casttotv.activities.MultipleMediaDisplay
import com.example.casttotv.utils.Constants
import models.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import utils.CastState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MultipleMediaDisplayTest {
    private val urls = listOf("a.jpg", "b.jpg", "c.jpg").map { "http://127.0.0.1:9/$it" }

    @After
    fun reset() {
        Constants.mDevice = null
        CastState.mediaItems = emptyList()
    }

    private fun tv() = ConnectableDevice("Living Room TV", "127.0.0.1", null).also { it.connect(); Constants.mDevice = it }

    private fun open(type: String, urls: List<String> = this.urls): MultipleMediaDisplay {
        // The screen takes its list from CastState, not from the intent, which carries only the
        // type and position.
        CastState.mediaItems = urls.map { MediaItem(it, true) }
        val intent = Intent().putExtra("type", type).putExtra("position", 0)
        return Robolectric.buildActivity(MultipleMediaDisplay::class.java, intent).setup().get()
    }

    /**
     * Moves the main looper clock forward, running every delayed task that falls due within that
     * time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun castsTheListAndAsksForWifiWithoutTv() {
        val tv = tv()
        val screen = open("image")
        assertEquals(urls[0], tv.shownMedia.url)
        screen.binding.nextButton.performClick()
        assertEquals(urls[1], tv.shownMedia.url)
        assertEquals("image/jpeg", tv.shownMedia.mimeType)

        // Without a device the screen asks for Wi-Fi: the dialog's yes button closes it and opens
        // the Wi-Fi settings.
        Constants.mDevice = null
        val alone = open("image")
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.btnYes).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(alone).nextStartedActivity.action)
    }

    @Test
    fun slideShowCastsEachPhotoInTurnUntilStopped() {
        val tv = tv()
        val screen = open("image")
        screen.binding.slideShowButton.performClick()
        // Seven seconds are enough for one step: a.jpg moves on to b.jpg, then to c.jpg.
        idle(7)
        assertEquals(urls[1], tv.shownMedia.url)
        idle(7)
        assertEquals(urls[2], tv.shownMedia.url)
        screen.binding.previousButton.performClick()
        screen.binding.slideShowButton.performClick()
        // After previous goes back to b.jpg and the slide show button is pressed again, 14 seconds
        // bring no step.
        idle(14)
        assertEquals(urls[1], tv.shownMedia.url)

        screen.binding.speedText.performClick()
        assertEquals("2x", screen.binding.speedText.text.toString())
        // Tapping the speed text shows 2x and sets a 5000 ms interval.
        assertEquals(5000L, screen.slideShowInterval)
    }

    @Test
    fun playbackEndMovesARunningSlideShowOn() {
        val tv = tv()
        val songs = listOf("http://127.0.0.1:9/one.mp3", "http://127.0.0.1:9/two.mp3")
        val screen = open("audio", songs)
        assertEquals("audio/mp3", tv.shownMedia.mimeType)
        screen.binding.slideShowButton.performClick()
        // The end of playback, not the clock, moves a running show on: one second later two.mp3 is
        // sent.
        tv.endPlayback()
        idle(1)
        assertEquals(songs[1], tv.shownMedia.url)

        screen.binding.previousButton.performClick()
        screen.binding.slideShowButton.performClick()
        tv.endPlayback()
        idle(1)
        // After previous and a second press of slide show, the end of playback leaves one.mp3 in
        // place.
        assertEquals(songs[0], tv.shownMedia.url)

        // Constants.mDevice is still the same tv, so a video list goes to it with video/mp4.
        open("video", listOf("http://127.0.0.1:9/clip.mp4"))
        assertEquals("video/mp4", tv.shownMedia.mimeType)
    }
}
