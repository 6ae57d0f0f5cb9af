package com.norlelor.education.weeducationappkotlin

import app.auth.R
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

private const val TAG = "PushMessagingService"

/**
 * Message service class used to collect push notifications from Firebase
 */
class PushMessagingService : FirebaseMessagingService() {
    /**
     * Receive and handle notifications from the server
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        // Additional data can be included within the notification that will be located within
        // the data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.i(TAG, "Message Notification Additional Data: <" +
                    remoteMessage.data.entries.joinToString { "${it.key}: ${it.value}" } + ">")
        }

        // Log the body of the notification payload, if there is one
        remoteMessage.notification?.let {
            Log.i(TAG, "Message Notification Body: ${it.body}")
        }

        // Notification fields go in first, then every data entry. A data key with the same name,
        // such as "title", overwrites the notification value.
        val bundle = Bundle()
        val notification = remoteMessage.notification
        if (notification != null) {
            bundle.putString("title", notification.title)
            bundle.putString("message", notification.body)
            bundle.putString("sound", notification.sound)
            bundle.putString("icon", notification.icon)
            bundle.putString("color", notification.color)
        }
        // The title and body shown come from the data payload, not the notification payload, and
        // are null when those keys are absent.
        for ((key, value) in remoteMessage.data)
            bundle.putString(key, value)

        // Display the notification to the user
        showNotification(
            remoteMessage.data["title"],
            remoteMessage.data["body"],
            bundle
        )
    }

    /**
     * Handle a token refresh notification
     */
    override fun onNewToken(token: String) {
        Log.e(TAG, "New token received")

        // Save the push token so that it can be associated with the user
        val sharedPref =
            getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE)
        with(sharedPref.edit()) {
            // Overwrites any previously stored token.
            putString(getString(R.string.push_token_key), token)
            apply()
        }
    }

    /**
     * Display the notification to the user.
     * @param title The title of the message to display
     * @param messageBody the body of the message to display
     * @param extras Bundle containing data to be passed into the intent
     */
    private fun showNotification(
        title: String?,
        messageBody: String?,
        extras: Bundle
    ) {
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already on top, it receives these extras through onNewIntent instead
        // of a new instance being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtras(extras)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with those of the latest message.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Add the notification to the user's drawer
        val channelId = getString(R.string.main_channel_id)
        val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 0 means each new push replaces the previous notification in the drawer.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
