// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
// A TV here is one that the connectsdk.tvs setting names (see DiscoveryManager). It connects and
// pairs, reports to its listeners, and keeps what it was last told to show, its play state, position,
// volume and mute, so that a run can read them (endPlayback() makes the media playing reach its end);
// it opens no connection to the media URL.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaControl.PlayStateStatus;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    private final String friendlyName;
    private final String ipAddress;
    /** The code the TV shows for PIN pairing, or null when it pairs without one. */
    private final String pairingKey;
    private final DeviceService service = new DLNAService();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final Player mediaPlayer = new Player();
    private final List<MediaControl.PlayStateListener> playStateListeners = new CopyOnWriteArrayList<>();
    private boolean connected;
    private MediaInfo shownMedia;
    private PlayStateStatus playState = PlayStateStatus.Idle;
    private long position;
    private float volume = 0.5f;
    private boolean muted;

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

    public PlayStateStatus getPlayState() { return playState; }
    public long getPosition() { return position; }
    public float getVolume() { return volume; }
    public boolean isMuted() { return muted; }

    /** The video or song playing reaches its end: the TV reports Finished to its subscribers. */
    public void endPlayback() {
        if (playState == PlayStateStatus.Playing || playState == PlayStateStatus.Paused) setPlayState(PlayStateStatus.Finished);
    }

    private void setPlayState(PlayStateStatus state) {
        playState = state;
        for (MediaControl.PlayStateListener l : playStateListeners) l.onSuccess(state);
    }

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
        // As in the SDK, listeners are told afterwards on the main thread, not inside the caller.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectableDeviceListener l : listeners) l.onDeviceDisconnected(this);
        });
    }

    public boolean hasCapability(String capability) { return MediaPlayer.Subtitle_WebVTT.equals(capability); }

    public <T> T getCapability(Class<T> capability) {
        return capability.isInstance(mediaPlayer) ? capability.cast(mediaPlayer) : null;
    }

    public MediaPlayer getMediaPlayer() { return mediaPlayer; }

    @Override
    public String toString() { return friendlyName; }

    private class Player implements MediaPlayer, MediaControl, VolumeControl {
        @Override
        public void displayImage(MediaInfo mediaInfo, LaunchListener listener) { show(mediaInfo, listener, PlayStateStatus.Idle); }

        @Override
        public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) { show(mediaInfo, listener, PlayStateStatus.Playing); }

        private void show(MediaInfo mediaInfo, LaunchListener listener, PlayStateStatus state) {
            if (!connected) {
                listener.onError(new ServiceCommandError(503, friendlyName + " is not connected"));
                return;
            }
            shownMedia = mediaInfo;
            position = 0;
            setPlayState(state);
            listener.onSuccess(new MediaLaunchObject(mediaInfo));
        }

        @Override
        public ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener) {
            playStateListeners.add(listener);
            return () -> playStateListeners.remove(listener);
        }

        /** False, after telling the listener why, when the TV is not connected. */
        private boolean reachable(ResponseListener<?> listener) {
            if (!connected) listener.onError(new ServiceCommandError(503, friendlyName + " is not connected"));
            return connected;
        }

        private void change(ResponseListener<Object> listener, Runnable change) {
            if (!reachable(listener)) return;
            change.run();
            listener.onSuccess(null);
        }

        @Override
        public void play(ResponseListener<Object> listener) { change(listener, () -> setPlayState(PlayStateStatus.Playing)); }

        @Override
        public void pause(ResponseListener<Object> listener) { change(listener, () -> setPlayState(PlayStateStatus.Paused)); }

        @Override
        public void stop(ResponseListener<Object> listener) { change(listener, () -> setPlayState(PlayStateStatus.Idle)); }

        @Override
        public void seek(long to, ResponseListener<Object> listener) { change(listener, () -> position = to); }

        @Override
        public void getPosition(PositionListener listener) { if (reachable(listener)) listener.onSuccess(position); }

        @Override
        public void getPlayState(PlayStateListener listener) { if (reachable(listener)) listener.onSuccess(playState); }

        @Override
        public void volumeUp(ResponseListener<Object> listener) { change(listener, () -> volume = Math.min(1f, volume + 0.1f)); }

        @Override
        public void getMute(MuteListener listener) { if (reachable(listener)) listener.onSuccess(muted); }

        @Override
        public void setMute(boolean isMute, ResponseListener<Object> listener) { change(listener, () -> muted = isMute); }
    }
}
