/*
 * Reacts to connectivity broadcasts by checking the active network. When none is connected, it
 * disconnects the shared device held in Constants.mDevice and clears that field, so other code
 * sees no device.
 */
package com.example.casttotv.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log

import com.example.casttotv.utils.Constants

class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        @Suppress("DEPRECATION")
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

        // A null NetworkInfo means there is no active network, so it takes the same path as a
        // disconnected one.
        if (networkInfo != null && networkInfo.isConnected) {
            Log.d("NetworkChangeReceiver", "Network is connected")
        } else {
            Log.d("NetworkChangeReceiver", "Network is disconnected or not connected")
            if (Constants.mDevice != null) {
                Constants.mDevice!!.disconnect()
                // Clearing the field keeps a later broadcast from disconnecting the same device
                // twice.
                Constants.mDevice = null
                Log.d("NetworkChangeReceiver", "Constants.mDevice disconnected and set to null")
            }
        }
    }
}
