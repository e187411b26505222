/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that opens
 * HomeActivity, and logs refreshed registration tokens. The title and body come from the data keys
 * title_text and body_text, and a notification payload's values take precedence over them. A
 * notification is posted only when at least one of these sources is present. Every post uses one
 * channel and one notification ID, so a newer message replaces the one shown.
 */
package com.example.casttotv.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import android.app.NotificationChannel

import com.example.casttotv.R
import com.example.casttotv.activities.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService

import com.google.firebase.messaging.RemoteMessage

class FCMService : FirebaseMessagingService() {
    val tag = "FCMService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.e(tag, "onMessageReceived: "  )
        var title : String? = null
        var body : String? = null
        // An empty data map leaves title and body null, so only a notification payload can then
        // lead to a post.
        if(remoteMessage.data.isNotEmpty()){
            title = remoteMessage.data.getOrDefault("title_text", null)
            body = remoteMessage.data.getOrDefault("body_text", null)
        }
        // A message without a notification payload still displays if its bundle carries
        // notification params; RemoteMessage.getNotification builds one from the bundle.
        val notification = remoteMessage.notification
        if (notification != null || title != null || body != null) {
            val intent = Intent(this@FCMService, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val pendingIntent = PendingIntent.getActivity(
                this@FCMService,
                0 /* Request code */,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            val channelId = "fcm_default_channel"
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
            notificationBuilder.setSmallIcon(R.drawable.ic_notification)
            // Payload values take precedence, but a payload with a null title falls back to the
            // data title, for example "Hi" from title_text.
            notificationBuilder.setContentTitle(notification?.title ?: title)
            notificationBuilder.setContentText(notification?.body ?: body)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setContentIntent(pendingIntent)

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only from API 26 onward, and creating one whose ID is already
            // registered does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
            }

            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
        }
    }

    /**
     * The token is only logged here and is not stored or sent anywhere.
     */
    override fun onNewToken(token: String) {
            Log.e(tag, "fcm-token: $token")
    }
}
