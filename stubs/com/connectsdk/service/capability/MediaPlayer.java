// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.command.ServiceCommandError;

/** Tells a TV to show a photo or to play a video or a song. */
public interface MediaPlayer {
    String Subtitle_WebVTT = "MediaPlayer.Subtitle.WebVTT";

    void displayImage(MediaInfo mediaInfo, LaunchListener listener);

    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);

    interface LaunchListener {
        void onSuccess(MediaLaunchObject object);

        void onError(ServiceCommandError error);
    }

    /** What a launch answers with: the media the TV now shows. */
    class MediaLaunchObject {
        public final MediaInfo mediaInfo;

        public MediaLaunchObject(MediaInfo mediaInfo) { this.mediaInfo = mediaInfo; }
    }
}
