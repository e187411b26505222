/*
 * Checks the start of the app and the Home screen with Robolectric. SplashActivity leads to
 * PermissionsActivity when the media permissions are missing, and to HomeActivity when they are
 * granted and the app-open ad does not show. PermissionsActivity asks for the permissions, then
 * opens Home or explains a denial, and HomeActivity's buttons start the screens they name. Each
 * test reads what a screen asked to start from its shadow, after idle has run the main looper's
 * queued work.
 */
package com.example.casttotv

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.example.casttotv.activities.DirectoriesActivity
import com.example.casttotv.activities.HomeActivity
import com.example.casttotv.activities.PermissionsActivity
import com.example.casttotv.activities.SearchDevicesActivity
import com.example.casttotv.activities.SettingsActivity
import com.example.casttotv.activities.ShowFilesActivity
import com.example.casttotv.activities.SplashActivity
import com.example.casttotv.activities.TutorialActivity
import com.example.casttotv.activities.WebViewActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The permissions PermissionsActivity must request, in this order; granting all of them lets
     * Splash skip the permission screen.
     */
    private val mediaPermissions = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.INTERNET
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun launcherWithoutPermissionsOpensPermissions() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertEquals(PermissionsActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun launcherWithPermissionsOpensHomeOnceTheOpenAdFails() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*mediaPermissions)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        // With the permissions granted, Splash goes to Home and finishes.
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anOpenAdThatFailsToShowLetsTheSplashGoOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*mediaPermissions)
        val app = RuntimeEnvironment.getApplication() as MApplication
        // appOpenAdManager is a private field of MApplication, read by reflection so the ad that
        // Splash tries to show can be swapped.
        val ads = MApplication::class.java.getDeclaredField("appOpenAdManager").apply { isAccessible = true }.get(app)
        (ads as MApplication.AppOpenAdManager).appOpenAd = object : AppOpenAd() {
            var callback: FullScreenContentCallback? = null
            override fun setFullScreenContentCallback(callback: FullScreenContentCallback) { this.callback = callback }
            // show reports failure at once through the stored callback.
            override fun show(activity: Activity) = callback!!.onAdFailedToShowFullScreenContent(AdError(0, "not shown", "test"))
        }
        // The screen is only created and started, and idle then runs the queued work, after which
        // the failed show must still lead to Home.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().get()
        idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun acceptAsksForThePermissionsThenOpensHomeOrExplainsADenial() {
        val activity = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.btnAccept).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(mediaPermissions.toList(), asked.requestedPermissions.toList())
        // Taken off the queue, so later checks see only what the activity itself starts.
        shadowOf(activity).nextStartedActivity // the system's permission screen

        val denied = IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        denied[0] = PackageManager.PERMISSION_DENIED
        // Request code 101 with one permission denied: a dialog explains the denial and nothing is
        // started.
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, denied)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        val shownBefore = ShadowDialog.getShownDialogs().size
        mediaPermissions.forEach { shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // Everything denied while a rationale may be shown brings one more dialog on top of those
        // shown before.
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(shownBefore + 1, ShadowDialog.getShownDialogs().size)

        val granted = IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, granted)
        // All permissions granted opens Home.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // granted meanwhile in the app's settings screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*mediaPermissions)
        // With the permissions already held, accept opens Home directly.
        val again = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        again.findViewById<TextView>(R.id.btnAccept).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeButtonsOpenTheScreensTheyName() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Clicks a view, runs the queued work and returns the intent that the click started.
        fun opened(id: Int): android.content.Intent {
            home.findViewById<android.view.View>(id).performClick()
            idle()
            return shadowOf(home).nextStartedActivity
        }
        home.findViewById<EditText>(R.id.editTextHome).setText("cats")
        // The home search sends a Google search URL for the typed text in the query extra.
        assertEquals("https://www.google.com/search?q=cats", opened(R.id.ivSearch).getStringExtra("query"))
        assertEquals("https://www.youtube.com/", opened(R.id.btnYoutube).getStringExtra("query"))
        assertEquals(WebViewActivity::class.java.name, opened(R.id.btnBrowser).component!!.className)
        // The media buttons open ShowFilesActivity with the same type strings that MediaListsTest
        // opens it with.
        mapOf(R.id.btnAllGallery to "all Gallery", R.id.btnGalleryAlbum to "gallery Album", R.id.btnGalleryVideos to "videos",
            R.id.btnAllAudios to "all Audios", R.id.btnRecent to "recent").forEach { (id, type) ->
            val intent = opened(id)
            assertEquals(ShowFilesActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getStringExtra("type"))
        }
        mapOf(R.id.btnFileBrowser to DirectoriesActivity::class.java, R.id.ivHomeCast to SearchDevicesActivity::class.java,
            R.id.btnHowToUse to TutorialActivity::class.java, R.id.btnSettings to SettingsActivity::class.java).forEach { (id, screen) ->
            assertEquals(screen.name, opened(id).component!!.className)
        }

        // Mirror cast, with no activity for its intent, shows the same toast as the mirroring
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        home.findViewById<android.view.View>(R.id.btnMirrorCast).performClick()
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast())

        home.onOptionsItemSelected(RoboMenuItem(R.id.action_connect))
        // The connect menu item opens an AlertDialog.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)

        home.onBackPressed()
        // Back on Home shows a dialog that holds exit_yes.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes))
    }
}
