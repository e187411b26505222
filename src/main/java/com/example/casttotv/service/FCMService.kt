package com.example.casttotv.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.util.Log

import builder.NotificationBuilder

import channel.ChannelHelper

import com.example.casttotv.activities.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService

import message.PushMessage
import message.PushNotification

import payload.NotificationParams

class FCMService : FirebaseMessagingService() {
    val tag = "FCMService"

    override fun onMessageReceived(remoteMessage: PushMessage) {

        Log.e(tag, "onMessageReceived: "  )
        var title : String? = null
        var body : String? = null
        if(remoteMessage.data.isNotEmpty()){
            title = remoteMessage.data.getOrDefault("title_text", null)
            body = remoteMessage.data.getOrDefault("body_text", null)
        }
        // A message without a notification payload still displays if its bundle carries
        // notification params; one is built from the bundle here.
        if(remoteMessage.notification == null && NotificationParams.isNotification(remoteMessage.bundle)){
            remoteMessage.notification = PushNotification(NotificationParams(remoteMessage.bundle))
        }
        val notification = remoteMessage.notification
        if (notification != null) {
            val intent = Intent(this@FCMService, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Request code 0 means every message reuses the same PendingIntent slot.
            val pendingIntent = PendingIntent.getActivity(
                this@FCMService,
                0 /* Request code */,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            val channelId = "fcm_default_channel"
            val notificationBuilder = NotificationBuilder(this, channelId)
            notificationBuilder.notification.icon = 2131165373
            notificationBuilder.contentTitle = NotificationBuilder.limitLength(notification.title as String?)
            notificationBuilder.contentText = NotificationBuilder.limitLength(notification.body as String?)
            notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
            notificationBuilder.contentIntent = pendingIntent

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Notification channels exist only from Android O on, and there the channel has to be
            // created before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ChannelHelper.prepareChannel()
                notificationManager.createNotificationChannel(ChannelHelper.defaultChannel())
            }

            // Fixed ID 0, so each new message replaces the previous notification instead of
            // stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
        }
    }

    override fun onNewToken(token: String) {
            Log.e(tag, "fcm-token: $token")
    }
}
