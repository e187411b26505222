/*
 * Robolectric tests of finding, pairing and using a TV, and of casting the phone's files. TVs come
 * from the DiscoveryManager.TVS_SETTING system property. The discovery singleton and the shared
 * device are torn down after each test, so no state carries over. Files are written into a
 * temporary folder and cast by tapping them in DirectoriesActivity.
 */
package com.example.casttotv

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.DevicePickerListView
import com.connectsdk.discovery.DiscoveryManager
import com.example.casttotv.activities.DirectoriesActivity
import com.example.casttotv.activities.HomeActivity
import com.example.casttotv.activities.SearchDevicesActivity
import com.example.casttotv.utils.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CastTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Destroying DiscoveryManager and clearing the property make the next test discover its own TV
     * list from scratch.
     */
    @After
    fun reset() {
        Constants.mDevice = null
        DiscoveryManager.destroy()
        System.clearProperty(DiscoveryManager.TVS_SETTING)
    }

    /**
     * Writes each name and content pair as a file in a new folder, opens the directory browser on
     * it and returns its list.
     */
    private fun fileBrowser(vararg files: Pair<String, String>): RecyclerView {
        val dir = folder.newFolder()
        files.forEach { (name, content) -> File(dir, name).writeText(content) }
        val intent = Intent(app, DirectoriesActivity::class.java).putExtra("directory", dir.path)
        return Robolectric.buildActivity(DirectoriesActivity::class.java, intent).setup().get()
            .findViewById(R.id.recyclerViewDirectory)
    }

    @Test
    fun searchListsTheSettingsTVsAndATapPairsAndConnectsOne() {
        // Comma-separated name@address entries; the test later expects the value after Bedroom
        // TV's '#', 1234, to be the code that connects.
        System.setProperty(DiscoveryManager.TVS_SETTING, "Living Room TV@127.0.0.1,Bedroom TV@127.0.0.1#1234")
        val activity = Robolectric.buildActivity(SearchDevicesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewDevices)
        assertEquals(listOf("Living Room TV", "Bedroom TV"), list.names())

        // Tapping a row must raise a dialog with a text field; the code is typed there and
        // confirmed.
        fun pairWith(code: String) {
            list.tap("Bedroom TV")
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.window!!.decorView.first(EditText::class.java)!!.setText(code)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).click()
        }
        // A wrong code shows the failure toast and leaves no device set.
        pairWith("0000")
        assertEquals("Could not connect to Bedroom TV", ShadowToast.getTextOfLatestToast())
        assertNull(Constants.mDevice)
        pairWith("1234")
        assertEquals("Bedroom TV", Constants.mDevice!!.friendlyName)
        assertTrue(Constants.mDevice!!.isConnected)
        // A successful pairing sets the shared device and closes the search screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homesConnectListPicksTheTappedTVAndItsCodeConnectsIt() {
        System.setProperty(DiscoveryManager.TVS_SETTING, "Living Room TV@127.0.0.1,Bedroom TV@127.0.0.1#1234")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onOptionsItemSelected(RoboMenuItem(R.id.action_connect))
        val devices = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 is the second entry, Bedroom TV.
        devices.window!!.decorView.first(DevicePickerListView::class.java)!!.performItemClick(null, 1, 1)
        // Runs pending main-thread work, so the picker closes and the pairing dialog appears
        // before the checks.
        idle()
        assertFalse(devices.isShowing)
        val pairing = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(pairing.isShowing)
        pairing.window!!.decorView.first(EditText::class.java)!!.setText("1234")
        pairing.getButton(AlertDialog.BUTTON_POSITIVE).click()
        val tv = Constants.mDevice!!
        assertEquals("Bedroom TV", tv.friendlyName)
        assertTrue(tv.isConnected)
        // The same menu item toggles: with a TV connected it disconnects; the next tap reopens the
        // same picker dialog.
        home.onOptionsItemSelected(RoboMenuItem(R.id.action_connect)) // disconnects
        idle()
        assertFalse(tv.isConnected)
        home.onOptionsItemSelected(RoboMenuItem(R.id.action_connect))
        assertTrue(devices.isShowing)
    }

    @Test
    fun filesOfThePhoneAreServedToTheTVEachCastItsOwnFile() {
        phoneOnLoopback()
        val tv = connectedTV()
        val list = fileBrowser("a.mp4" to "first video", "b.mp4" to "second video", "c.jpg" to "photo", "d.mp3" to "song")
        for ((name, type) in listOf("a.mp4" to "video/mp4", "b.mp4" to "video/mp4", "c.jpg" to "image/jpeg", "d.mp3" to "audio/mp3")) {
            list.tap(name)
            // Every file is offered at the same local address, so the fetch below must return the
            // file tapped last, not an earlier one.
            assertEquals("http://127.0.0.1:8080/", tv.shownMedia.url)
            assertEquals(type, tv.shownMedia.mimeType)
            assertEquals(name, tv.shownMedia.title)
            // The folder root holds only the one folder that fileBrowser made, and this reads the
            // tapped file back from it.
            assertEquals(File(folder.root.listFiles()!![0], name).readText(), URL(tv.shownMedia.url).readText())
        }
    }

    @Test
    fun aTVThatRefusesShowsTheErrorDialog() {
        // The device is built but never connected, and a cast to it must end in the error dialog.
        Constants.mDevice = ConnectableDevice("Sleeping TV", "127.0.0.1", null)
        fileBrowser("c.jpg" to "photo").tap("c.jpg")
        assertTrue(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnErrorOk).isShown)
    }

    @Test
    fun losingTheNetworkDropsTheTV() {
        val tv = connectedTV()
        // Clears the active network and broadcasts the change. After idle, the app must have
        // dropped and disconnected the TV.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertNull(Constants.mDevice)
        assertFalse(tv.isConnected)
    }
}
