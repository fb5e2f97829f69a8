/*
 * Drives the push-message service and MainActivity under Robolectric. It checks that a received
 * data message is posted as a notification on the app's channel, and that the extras MainActivity
 * is launched with decide what it opens. The first test follows one message from new token to
 * notification to tap intent, then hands that intent to launchMain. The second skips the service
 * and gives MainActivity a dialog-type intent directly.
 */
package com.allelix.kpoplyrics

import android.app.NotificationManager
import android.content.Intent
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.core.services.FirebaseMessagingService
import com.allelix.kpoplyrics.dialog.InfoDialog
import com.allelix.kpoplyrics.main.MainActivity
import com.allelix.kpoplyrics.screen.post.detail.PostDetailFragment
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A pushed message is notified, and opening it deep-links or shows a dialog. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest : AppTest() {

    @Test
    fun messageIsNotifiedAndItsTapDeepLinks() {
        val service = Robolectric.setupService(FirebaseMessagingService::class.java)
        // A new token is stored straight into AppPreferences, which the assertion then reads back.
        service.onNewToken("token-1")
        assertEquals("token-1", AppPreferences.fcmToken)

        // The type key picks the action; for a deep link the data URI ends in the post id, 3 here.
        val data = mutableMapOf("title" to "New post", "body" to "Rain Letter", "type" to "deepLink", "data" to "kpoplyrics://post/3")
        service.onMessageReceived(RemoteMessage(data, RemoteMessage.Notification("New post", "Rain Letter")))
        val app = RuntimeEnvironment.getApplication()
        // single() fails the test if the message produced no notification or more than one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.notification_channel_id), notification.channelId)
        assertEquals("New post", shadowOf(notification).contentTitle)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)

        // Relaunching with the tap intent lands on the post screen, with the id taken from the end
        // of the URI as its argument.
        val main = launchMain(tap)
        assertEquals(3, main.screen<PostDetailFragment>().requireArguments().getInt("id"))
    }

    @Test
    fun dialogMessageShowsItsBody() {
        val app = RuntimeEnvironment.getApplication()
        // No message service is needed; MainActivity reads the type and body extras itself and
        // shows the body in an InfoDialog.
        launchMain(Intent(app, MainActivity::class.java).putExtra("type", "dialog").putExtra("body", "Maintenance tonight"))
        assertEquals("Maintenance tonight", (ShadowDialog.getLatestDialog() as InfoDialog).binding.tvMessage.text.toString())
    }
}
