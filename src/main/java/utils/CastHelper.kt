package utils

import android.content.Context
import callbacks.CastCallback
import Z1.ConnectionListener
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.command.ServiceSubscription
import com.example.casttotv.interfaces.PlayMediaListener
import com.example.casttotv.models.FileModel
import com.example.casttotv.utils.PlayFiles
import models.MediaItem

/** Casts the items of a media list through PlayFiles and reports to the screen attached last. */
object CastHelper {
    private var callback: CastCallback? = null
    private var playState: ServiceSubscription<MediaControl.PlayStateListener>? = null

    /** From now on the casts and the TV's end of playback are reported to [callback]. */
    fun attachListener(device: ConnectableDevice, callback: CastCallback) {
        this.callback = callback
        playState?.unsubscribe()
        playState = device.getCapability(MediaControl::class.java)?.subscribePlayState(
            object : MediaControl.PlayStateListener {
                override fun onSuccess(state: MediaControl.PlayStateStatus) {
                    if (state == MediaControl.PlayStateStatus.Finished) callback.onComplete()
                }

                override fun onError(error: ServiceCommandError) = callback.onError(error)
            })
    }

    private var relay: Pair<ConnectableDevice, ConnectableDeviceListener>? = null

    /** From now on [listener] hears when the TV connects or drops, and why a connection failed. */
    fun attachListener(device: ConnectableDevice, listener: ConnectionListener) {
        relay?.let { it.first.removeListener(it.second) }
        val events = object : ConnectableDeviceListener {
            override fun onDeviceReady(device: ConnectableDevice?) = listener.onDeviceEvent()
            override fun onDeviceDisconnected(device: ConnectableDevice?) = listener.onDeviceEvent()
            override fun onConnectionFailed(device: ConnectableDevice?, error: ServiceCommandError) = listener.onError(error)
            override fun onPairingRequired(device: ConnectableDevice?, service: DeviceService?, type: DeviceService.PairingType?) = Unit
            override fun onCapabilityUpdated(device: ConnectableDevice?, added: List<String>?, removed: List<String>?) = Unit
        }
        device.addListener(events)
        relay = device to events
    }

    /** Reports to the attached callback; launched in the screen's scope, so it is dropped with it. */
    suspend fun castVideo(context: Context, item: MediaItem) {
        PlayFiles.playVideo(context, fileOf(item), reporter(callback))
    }

    fun castImage(context: Context, item: MediaItem, callback: CastCallback) {
        PlayFiles.playImage(context, fileOf(item), reporter(callback))
    }

    fun castAudio(context: Context, item: MediaItem, callback: CastCallback) {
        PlayFiles.playAudio(context, fileOf(item), reporter(callback))
    }

    /** A web URL is handed on as it is, anything else is a file of this phone. */
    private fun fileOf(item: MediaItem): FileModel {
        val isWeb = item.url.startsWith("http://") || item.url.startsWith("https://")
        return FileModel(item.url.substringAfterLast('/'), item.url.substringBeforeLast('/', ""), item.url, !isWeb)
    }

    private fun reporter(callback: CastCallback?) = object : PlayMediaListener {
        override fun onSuccess() {
            callback?.onSuccess()
        }

        override fun onError() {
            callback?.onError(null)
        }
    }
}
