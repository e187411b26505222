// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

/** A TV's sound. Every command fails with ServiceCommandError on a TV not connected. */
public interface VolumeControl {
    interface MuteListener extends ResponseListener<Boolean> {}

    /** One step louder (volumes run from 0 to 1). */
    void volumeUp(ResponseListener<Object> listener);

    void getMute(MuteListener listener);

    void setMute(boolean isMute, ResponseListener<Object> listener);
}
