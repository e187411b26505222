/*
 * Holds process-wide mutable state and extension lists. mDevice must be set before any PlayFiles
 * call, which reads it with !!. The lists are lowercase and are matched exactly by
 * Utils.checkFileType.
 */
package com.example.casttotv.utils

import com.connectsdk.device.ConnectableDevice

object Constants {
    var mDevice: ConnectableDevice? = null
    var showOpenAd = true
    var isInterstitialAdShowing = false
    var movedToNext = false
    val imagesExtArrayList: ArrayList<String> = arrayListOf("jpg", "jpeg", "png", "gif", "webp")
    val audiosExtArrayList: ArrayList<String> = arrayListOf("mp3", "ogg", "amr", "wav", "wma", "opus", "m4a")
    val videosExtArrayList: ArrayList<String> =
        arrayListOf("3gp", "avi", "mp4", "mkv", "mpeg", "flv")
    val documentsExtArrayList: ArrayList<String> =
        arrayListOf("docx", "pdf", "txt", "html", "ttf", "odt")

}
