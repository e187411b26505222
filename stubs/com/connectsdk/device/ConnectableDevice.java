// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
// A TV here is one that the connectsdk.tvs setting names (see DiscoveryManager). It connects and
// pairs, reports to its listeners, and keeps what it was last told to show, so that a run can read it;
// it opens no connection to the media URL.
package com.connectsdk.device;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private final String friendlyName;
    private final String ipAddress;
    /** The code the TV shows for PIN pairing, or null when it pairs without one. */
    private final String pairingKey;
    private final DeviceService service = new DLNAService();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final MediaPlayer mediaPlayer = new Player();
    private boolean connected;
    private MediaInfo shownMedia;

    public ConnectableDevice(String friendlyName, String ipAddress, String pairingKey) {
        this.friendlyName = friendlyName;
        this.ipAddress = ipAddress;
        this.pairingKey = pairingKey;
    }

    public String getFriendlyName() { return friendlyName; }
    public String getIpAddress() { return ipAddress; }
    public boolean isConnected() { return connected; }

    /** What the TV was last told to show (URL, MIME type, title), or null. */
    public MediaInfo getShownMedia() { return shownMedia; }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) { listeners.remove(listener); }

    /** Connects; a TV with a pairing code first asks for it when the pairing level is ON. */
    public void connect() {
        if (connected) return;
        if (pairingKey != null && DiscoveryManager.getInstance().getPairingLevel() == DiscoveryManager.PairingLevel.ON) {
            for (ConnectableDeviceListener l : listeners) l.onPairingRequired(this, service, DeviceService.PairingType.PIN_CODE);
        } else {
            ready();
        }
    }

    public void sendPairingKey(String key) {
        if (pairingKey != null && pairingKey.equals(key)) {
            ready();
        } else {
            ServiceCommandError error = new ServiceCommandError(401, "wrong pairing code");
            for (ConnectableDeviceListener l : listeners) l.onConnectionFailed(this, error);
        }
    }

    private void ready() {
        connected = true;
        for (ConnectableDeviceListener l : listeners) l.onDeviceReady(this);
    }

    public void disconnect() {
        if (!connected) return;
        connected = false;
        for (ConnectableDeviceListener l : listeners) l.onDeviceDisconnected(this);
    }

    public boolean hasCapability(String capability) { return MediaPlayer.Subtitle_WebVTT.equals(capability); }

    public <T> T getCapability(Class<T> capability) {
        return capability == MediaPlayer.class ? capability.cast(mediaPlayer) : null;
    }

    public MediaPlayer getMediaPlayer() { return mediaPlayer; }

    @Override
    public String toString() { return friendlyName; }

    private class Player implements MediaPlayer {
        @Override
        public void displayImage(MediaInfo mediaInfo, LaunchListener listener) { show(mediaInfo, listener); }

        @Override
        public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) { show(mediaInfo, listener); }

        private void show(MediaInfo mediaInfo, LaunchListener listener) {
            if (!connected) {
                listener.onError(new ServiceCommandError(503, friendlyName + " is not connected"));
                return;
            }
            shownMedia = mediaInfo;
            listener.onSuccess(new MediaLaunchObject(mediaInfo));
        }
    }
}
