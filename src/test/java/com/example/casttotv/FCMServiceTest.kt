/*
 * Checks how FCMService turns a pushed message into a notification, with Robolectric as the
 * Android host. Each test goes through receive, which starts a fresh service, packs key/value
 * pairs into a Bundle, passes it to onMessageReceived and returns the NotificationManager, whose
 * shadow lists what was posted. One test sends the gcm.notification keys of a notification
 * message. The other sends data keys: title_text and body_text lead to a notification, and an
 * unrelated key leads to none.
 */
package com.example.casttotv

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.example.casttotv.activities.HomeActivity
import com.example.casttotv.service.FCMService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {

    // The service as Android starts it, handed a pushed message as the platform delivers it (a bundle).
    private fun receive(vararg keys: Pair<String, String>): NotificationManager {
        // setupService builds the service and runs onCreate, so it is ready before a message
        // arrives.
        val service = Robolectric.setupService(FCMService::class.java)
        val bundle = Bundle().apply { keys.forEach { putString(it.first, it.second) } }
        service.onMessageReceived(RemoteMessage(bundle))
        return service.getSystemService(NotificationManager::class.java)
    }

    @Test
    fun notificationMessagePostsOneNotificationThatOpensHome() {
        val manager = receive(
            "google.message_id" to "m1", "gcm.notification.e" to "1",
            "gcm.notification.title" to "New TV found", "gcm.notification.body" to "Cast your photos now"
        )
        val posted = shadowOf(manager).allNotifications
        // The shadow keeps every posted notification, so the count proves that one message gave
        // exactly one notification.
        assertEquals(1, posted.size)
        val n = posted[0]
        assertEquals("New TV found", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Cast your photos now", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("fcm_default_channel", n.channelId)
        // The channel must exist in the manager as well, not only be named on the notification.
        assertNotNull(manager.getNotificationChannel("fcm_default_channel"))
        assertEquals(R.drawable.ic_notification, n.smallIcon.resId)
        assertEquals(2131165373, R.drawable.ic_notification)
        // Masking with FLAG_AUTO_CANCEL checks only that bit: a tap dismisses the notification,
        // whatever other flags are set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags and Notification.FLAG_AUTO_CANCEL)
        // The content intent is a PendingIntent, and its shadow keeps the Intent it wraps, which
        // must target HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun dataOnlyMessagePostsItsTitleAndBodyAndOtherDataNone() {
        // A message whose only data key is offer must post nothing at all.
        assertEquals(0, shadowOf(receive("google.message_id" to "m2", "offer" to "50")).size())
        val posted = shadowOf(receive("google.message_id" to "m3", "title_text" to "Hi", "body_text" to "there")).allNotifications
        assertEquals("Hi", posted.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("there", posted.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
