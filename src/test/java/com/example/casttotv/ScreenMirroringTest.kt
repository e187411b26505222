/*
 * Checks ScreenMirroringActivity: the TVs it finds, its loader, the refresh and mirroring buttons,
 * and what happens when a view its layout needs is missing. The tests list TVs in the
 * DiscoveryManager.TVS_SETTING system property as name@address entries separated by commas. After
 * each test the property is cleared and DiscoveryManager is destroyed, so the next test starts
 * discovery anew.
 */
package com.example.casttotv

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.connectsdk.discovery.DiscoveryManager
import com.example.casttotv.activities.ScreenMirroringActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenMirroringTest {
    @After
    fun reset() {
        System.clearProperty(DiscoveryManager.TVS_SETTING)
        DiscoveryManager.destroy()
    }

    @Test
    fun opensLooksForTvsAndWiresItsButtons() {
        System.setProperty(DiscoveryManager.TVS_SETTING, "Living Room TV@127.0.0.1")
        val screen = Robolectric.buildActivity(ScreenMirroringActivity::class.java).setup().get()
        val loader = screen.binding.textLoader
        assertEquals(View.VISIBLE, loader.visibility)
        // One entry gives one compatible device, and the loader hides after five seconds of looper
        // time.
        assertEquals(1, DiscoveryManager.getInstance().compatibleDevices.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.GONE, loader.visibility)

        System.setProperty(DiscoveryManager.TVS_SETTING, "Living Room TV@127.0.0.1,Bedroom TV@127.0.0.1")
        // Refresh shows the loader again and picks up the second entry.
        screen.binding.refreshDevicesButton.performClick()
        assertEquals(View.VISIBLE, loader.visibility)
        assertEquals(2, DiscoveryManager.getInstance().compatibleDevices.size)

        screen.binding.mirroringLayout.performClick()
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(screen).nextStartedActivity.action)
        // From here on, Robolectric throws ActivityNotFoundException for an intent that no
        // activity handles, and the screen answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        screen.binding.mirroringLayout.performClick()
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMissingViewIsNamed() {
        val controller = Robolectric.buildActivity(ScreenMirroringActivity::class.java)
        // The layout comes out without its Exit view: that id is left off the view inflated.
        controller.get().layoutInflater.factory2 = object : LayoutInflater.Factory2 {
            // Reads android:id from the element's attributes, and only the Exit view is swapped.
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
                if (attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0) == R.id.Exit) {
                    View(context, attrs).apply { id = View.NO_ID }
                } else null

            // Returning null hands every other view back to normal inflation.
            override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = null
        }
        val error = try {
            controller.create()
            // Null if create succeeds, so the !! below fails the test.
            null
        } catch (e: NullPointerException) {
            e
        }
        // The NullPointerException message must end with the missing view's resource name.
        assertTrue(error!!.message!!.endsWith("id/Exit"))
    }
}
