/*
 * Turns incoming Firebase Cloud Messaging pushes into local notifications and saves each newly
 * issued registration token in AppPreferences. onMessageReceived forwards the message's data map
 * and notification part to sendNotification. That method builds a tap intent that opens
 * MainActivity with the data entries as extras, and shows a notification whose title and text come
 * from the notification part. On Android 8.0 and later it also registers the channel the
 * notification is posted to.
 */
package com.allelix.kpoplyrics.core.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.main.MainActivity

@Suppress("DEPRECATION")
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    /**
     * Called when the messaging SDK issues a new registration token; the latest token replaces any
     * earlier one in AppPreferences.fcmToken.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AppPreferences.fcmToken = token
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // The notification part is null for data-only messages, which gives a notification with no
        // title or text.
        sendNotification(data, remoteMessage.notification)
    }

    private fun sendNotification(
        data: MutableMap<String, String>,
        notification: RemoteMessage.Notification?
    ) {
        // Keeps the low 32 bits of the millisecond clock, so the value can be negative. It is used
        // as both the notification id and the PendingIntent request code.
        val notificationId = System.currentTimeMillis().toInt()
        val defaultSoundUri: Uri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // A different request code per notification makes a separate PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier, still-visible
        // notification. A missing key in the data map puts a null extra.
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationId,
            Intent(this, MainActivity::class.java)
                .putExtra("title", data["title"])
                .putExtra("body", data["body"])
                .putExtra("type", data["type"])
                .putExtra("data", data["data"]),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationBuilder = NotificationCompat.Builder(
            this,
            getString(R.string.notification_channel_id)
        )
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setLights(Color.BLUE, 1000, 300)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setSmallIcon(R.mipmap.ic_launcher)

        val notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        // Channels exist only from API 26, where they control sound, lights and vibration instead
        // of the builder settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                getString(R.string.notification_channel_id),
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = CHANNEL_DESC
                setShowBadge(true)
                canShowBadge()
                enableLights(true)
                lightColor = Color.BLUE
                enableVibration(true)
                vibrationPattern = longArrayOf(100, 200, 300, 400, 500)
            }
            // Registering a channel id that already exists does not reset the importance or other
            // settings the user has changed for it.
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    companion object {
        private const val CHANNEL_NAME = "FCM"
        private const val CHANNEL_DESC = "Firebase Cloud Messaging"
    }
}
