// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;

/** Drives the media a TV plays. Every command fails with ServiceCommandError on a TV not connected. */
public interface MediaControl {
    enum PlayStateStatus { Unknown, Idle, Playing, Paused, Buffering, Finished }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> {}

    /** Answers the playback position in milliseconds. */
    interface PositionListener extends ResponseListener<Long> {}

    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void stop(ResponseListener<Object> listener);

    /** Moves playback to [position] milliseconds. */
    void seek(long position, ResponseListener<Object> listener);

    void getPosition(PositionListener listener);

    void getPlayState(PlayStateListener listener);

    /** Tells the listener each new play state (Finished: the media reached its end). */
    ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener);
}
