package com.example.casttotv.utils

import android.content.Context
import android.util.Log
import com.connectsdk.core.MediaInfo
import com.connectsdk.core.SubtitleInfo
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.example.casttotv.interfaces.PlayMediaListener
import com.example.casttotv.models.FileModel

class PlayFiles {
    companion object {
        /**
         * The URL the TV can fetch: a file of this phone (isFile) is served by the local HTTP
         * server, and the TV is pointed at the phone's Wi-Fi address; a web URL is passed on as it
         * is.
         */
        private fun mediaUrl(context: Context, file: FileModel, mimeType: String): String {
            if (!file.isFile) return file.filePath!!
            // The server must be running before the TV is told the URL, so it can fetch the file
            // once it launches.
            Utils.startServer(file, mimeType)
            return "http://" + Utils.initIPAddress(context) + ":" + AndroidWebServer.PORT + "/"
        }

        /**
         * Video reaches the TV by mediaUrl. MIME type is always video/mp4, whatever the extension.
         */
        fun playVideo(
            context: Context,
            file: FileModel,
            playMediaListener: PlayMediaListener
        ) {
            val mimeType = "video/mp4"
            val title: String = file.fileName
            val description: String = file.fileName

            if (Constants.mDevice!!.hasCapability(MediaPlayer.Subtitle_WebVTT)) {

                // you can use WebVTT subtitles if you like
                val subtitles: SubtitleInfo = SubtitleInfo.Builder("http://ec2-54-201-108-205.us-west-2.compute.amazonaws.com/samples/media/sintel_en.vtt")
                    .setMimeType("text/vtt")
                    .setLanguage("en")
                    .setLabel("English subtitles")
                    .build()
            }
            // A server start failure is only logged, so playback still proceeds and surfaces
            // through onError.
            val url = mediaUrl(context, file, mimeType)
            Log.e("TAG", "playVideo: $url")
            val mediaInfo: MediaInfo = MediaInfo.Builder(url, mimeType)
                .setTitle(title)
                .setDescription(description)
                .build()

            val listener: MediaPlayer.LaunchListener = object : MediaPlayer.LaunchListener {
                override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject) {
                    playMediaListener.onSuccess()
                }

                override fun onError(error: ServiceCommandError) {
                    Log.e("TAG", "Play Video failure: $error")
                    // Exceptions thrown by the caller's onError are swallowed here so they do not
                    // escape the Connect SDK callback.
                    try {
                        playMediaListener.onError()
                    } catch (_: Exception) {}
                }
            }
            // The second argument false asks for the media not to loop.
            Constants.mDevice!!.getMediaPlayer().playMedia(
                mediaInfo,
                false,
                listener
            )
        }
        /**
         * Like video, the photo reaches the TV by mediaUrl. MIME type is always image/jpeg.
         */
        fun playImage(
            context: Context,
            file: FileModel, playMediaListener: PlayMediaListener
        ) {
            val mimeType = "image/jpeg"
            val url: String = mediaUrl(context, file, mimeType)
            val title: String = file.fileName
                val description: String = file.fileName

            val mediaInfo: MediaInfo = MediaInfo.Builder(url, mimeType).setTitle(title).build()
            // Assumes the device exposes the MediaPlayer capability.
            Constants.mDevice!!.getCapability(MediaPlayer::class.java)
                .displayImage(mediaInfo, object : MediaPlayer.LaunchListener {
                    override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject) {
                        playMediaListener.onSuccess()
                    }

                    override fun onError(error: ServiceCommandError) {
                        Log.e("App Tag", "Display photo failure: " + error.code)
                        playMediaListener.onError()
                    }
                })
        }

        /**
         * Like playImage, sends the mediaUrl to the TV, always as audio/mp3.
         */
        fun playAudio(
            context: Context,
            file: FileModel, playMediaListener: PlayMediaListener
        ) {
            val streamMediaPlayer: MediaPlayer =
                Constants.mDevice!!.getCapability(MediaPlayer::class.java)
            val mimeType = "audio/mp3"
            val url: String = mediaUrl(context, file, mimeType)

            val title: String = file.fileName
                val description: String = file.fileName

            val mediaInfo: MediaInfo =
                MediaInfo.Builder(url, mimeType).setTitle(title).build()

            streamMediaPlayer.playMedia(
                mediaInfo,
                false,
                object : MediaPlayer.LaunchListener {
                    override fun onSuccess(`object`: MediaPlayer.MediaLaunchObject) {
                        playMediaListener.onSuccess()
                    }

                    override fun onError(error: ServiceCommandError) {
                        playMediaListener.onError()
                    }
                })
        }
    }
}
