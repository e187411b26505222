package com.example.casttotv

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.connectsdk.device.ConnectableDevice
import com.example.casttotv.utils.Constants
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** A TV named by the test, connected and published as the app's TV. */
fun connectedTV(): ConnectableDevice =
    ConnectableDevice("Test TV", "127.0.0.1", null).apply { connect() }.also { Constants.mDevice = it }

/** The phone's Wi-Fi address is this machine, so the URL the TV is told can be fetched here. */
fun phoneOnLoopback() {
    val info = ShadowWifiInfo.newInstance()
    shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"))
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)).setConnectionInfo(info)
}

/** The names a list shows, in order. */
fun RecyclerView.names(): List<String> {
    measure(0, 0); layout(0, 0, 1080, 4000)
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvDirectoryName).text.toString() }
}

fun RecyclerView.tap(name: String) {
    names()
    (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tvDirectoryName).text == name }.performClick()
    idle()
}

fun View.click() { performClick(); idle() }

/** MediaStore is the host's: this one answers each query with the rows a test made for that kind. */
class TestMediaStore : ContentProvider() {
    companion object {
        val rows = HashMap<String, List<Map<String, String>>>()

        fun register(images: List<Map<String, String>> = listOf(), videos: List<Map<String, String>> = listOf(),
                     audios: List<Map<String, String>> = listOf()) {
            rows["images"] = images; rows["video"] = videos; rows["audio"] = audios
            Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val kind = rows.getValue(uri.pathSegments[1])
        if (projection!![0].startsWith("count(")) return MatrixCursor(arrayOf("count")).apply { addRow(arrayOf(kind.size)) }
        return MatrixCursor(projection).apply { kind.forEach { row -> addRow(projection.map { row[it] }) } }
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** The first view of the given type in this view's tree. */
fun <T : View> View.first(type: Class<T>): T? {
    if (type.isInstance(this)) return type.cast(this)
    if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).first(type)?.let { return it }
    return null
}
