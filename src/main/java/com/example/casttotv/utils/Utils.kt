/*
 * Gathers helpers for the casting screens. checkFileType maps an extension to a category, and
 * showErrorDialog shows a modal dialog that answers through PlayMediaListener. PlayFiles uses
 * startServer and initIPAddress together: startServer replaces the single held web server with one
 * serving the chosen file, and initIPAddress supplies the Wi-Fi address the TV URL is built from.
 */
package com.example.casttotv.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.wifi.WifiManager
import android.text.format.Formatter
import android.util.Log
import android.widget.Button
import android.widget.Toast
import com.example.casttotv.R
import com.example.casttotv.interfaces.PlayMediaListener
import com.example.casttotv.models.FileModel
import java.io.IOException

object Utils {

    fun showToast(
        context: Context,
        message: String
    )
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Checks run docs, image, audio, then video, and a later match would overwrite an earlier one.
     * The lists share no entry, so at most one matches. Matching is case-sensitive: "mp4" gives
     * "video", while "MP4" or an unknown extension gives "".
     */
    fun checkFileType(fileExtension: String): String {
        var fileType = ""
        if (Constants.documentsExtArrayList.contains(fileExtension)) {
            fileType = "docs"
        }
        if (Constants.imagesExtArrayList.contains(fileExtension)) {
            fileType = "image"
        }
        if (Constants.audiosExtArrayList.contains(fileExtension)) {
            fileType = "audio"
        }
        if (Constants.videosExtArrayList.contains(fileExtension)) {
            fileType = "video"
        }
        return fileType
    }
    /**
     * Outside touches are ignored, but Back can still cancel the dialog, and then no listener call
     * is made; only the OK button reaches the listener.
     */
    fun showErrorDialog(context: Context, playMediaListener: PlayMediaListener) {
            val errorDialog = Dialog(context)
            errorDialog.setContentView(R.layout.error_dialog)
            errorDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            errorDialog.setCanceledOnTouchOutside(false)
            errorDialog.setCancelable(true)
            errorDialog.show()

            val btnDialogDone: Button = errorDialog.findViewById(R.id.btnErrorOk)
        btnDialogDone.setOnClickListener {
                errorDialog.dismiss()
            // The button reports onSuccess to the caller's listener after the dialog closes.
            playMediaListener.onSuccess()
            }

    }

    fun initIPAddress(context: Context): String {
        val wm = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ipAddress: String = Formatter.formatIpAddress(wm.connectionInfo.ipAddress)
        Log.e("TAG", "Server running at: $ipAddress:8080")
        return ipAddress
    }

    /** The one server that serves the file cast last; it is stopped before the next starts. */
    private var server: AndroidWebServer? = null

    /**
     * Serves the file in place of the one served before. An IOException from start is only
     * logged, so callers cannot tell whether the file is being served.
     */
    fun startServer(file: FileModel, mimeType: String) {
        server?.stop()
        // filePath is nullable in FileModel; PlayFiles only calls this for entries whose isFile is
        // true.
        server = AndroidWebServer(
            file.filePath, mimeType
        )
        try {
            server!!.start()
        } catch (ioException: IOException) {
            Log.e("Httpd", "The server could not start.")
        }
    }
}
