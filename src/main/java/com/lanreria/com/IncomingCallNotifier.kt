package com.lanreria.com

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Shows a full-screen heads-up "incoming call" notification that opens
 * IncomingCallActivity, with Decline/Answer actions routed to MainActivity.
 */
object IncomingCallNotifier {

    const val CHANNEL_ID = "loop_call_channel"
    /**
     * One fixed ID means a second call replaces the first notification rather than stacking.
     * IncomingCallActivity cancels by the same number.
     */
    const val INCOMING_CALL_NOTIF_ID = 9001

    const val EXTRA_CALLER_ID = "loop_caller_id"
    const val EXTRA_CALLER_NAME = "loop_caller_name"
    const val EXTRA_CALLER_AVATAR = "loop_caller_avatar"
    const val EXTRA_IS_VIDEO = "loop_is_video"
    const val EXTRA_CALL_ACTION = "loop_call_action" // "accept" / "reject" / "incoming"

    const val ACTION_INCOMING = "incoming"
    const val ACTION_ACCEPT = "accept"
    const val ACTION_REJECT = "reject"

    fun ensureChannel(context: Context) {
        // Channels exist only from API 26. Earlier versions use the builder's priority and
        // visibility.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left untouched, so edits to the name, importance or sound below
        // never reach a device that already created it.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return

        val channel = NotificationChannel(
            CHANNEL_ID,
            "蓝泡泡 Calls",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Incoming call notifications"
            enableVibration(true)
            enableLights(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setSound(
                Uri.parse("android.resource://" + context.packageName + "/raw/call_ringtone"),
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
        }
        nm.createNotificationChannel(channel)
    }

    /**
     * Post a full-screen heads-up call notification.
     */
    fun showIncomingCall(context: Context, callerId: String, title: String, body: String, avatarUrl: String = "", isVideo: Boolean = false) {
        ensureChannel(context)

        // The same PendingIntent serves as both the tap target and the full-screen intent.
        val notifPendingIntent = incomingCallActivityPendingIntent(context, callerId, title, avatarUrl, isVideo)
        val acceptPI = activityPendingIntent(context, ACTION_ACCEPT, callerId, title, 2)
        // Accept and reject differ only in extras, which PendingIntent matching ignores, so a
        // shared request code would let FLAG_UPDATE_CURRENT overwrite one with the other.
        val rejectPI = activityPendingIntent(context, ACTION_REJECT, callerId, title, 3)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
            .setAutoCancel(false)
            .setContentIntent(notifPendingIntent)
            // setFullScreenIntent brings IncomingCallActivity into view.
            .setFullScreenIntent(notifPendingIntent, true)
            .addAction(0, "拒绝", rejectPI)   // decline, first
            .addAction(0, "接听", acceptPI)   // answer, second

        NotificationManagerCompat.from(context).notify(INCOMING_CALL_NOTIF_ID, builder.build())
    }

    /** Cancel the full-screen incoming-call notification. Must be called
     *  whenever a call ends, is declined, or is accepted - the notification
     *  is ongoing and won't go away by itself. Also tears down the
     *  IncomingCallActivity itself if it was started as the full-screen
     *  intent. */
    fun cancel(context: Context) {
        NotificationManagerCompat.from(context).cancel(INCOMING_CALL_NOTIF_ID)
        IncomingCallActivity.dismiss()
    }

    /** Pending intent that opens IncomingCallActivity (the full-screen
     *  answer/decline surface) when the call posts. */
    private fun incomingCallActivityPendingIntent(
        context: Context,
        callerId: String,
        callerName: String,
        avatarUrl: String,
        isVideo: Boolean
    ): PendingIntent {
        val intent = Intent(context, IncomingCallActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(EXTRA_CALLER_ID, callerId)
            putExtra(EXTRA_CALLER_NAME, callerName)
            putExtra(EXTRA_CALLER_AVATAR, avatarUrl)
            putExtra(EXTRA_IS_VIDEO, isVideo)
        }
        return PendingIntent.getActivity(context, 1, intent, pendingIntentFlags())
    }

    // PendingIntent for Accept/Reject - routed to MainActivity with the
    // call action and caller in the extras.
    private fun activityPendingIntent(
        context: Context,
        action: String,
        callerId: String,
        callerName: String,
        requestCode: Int
    ): PendingIntent {
        // Unlike the full-screen intent, these carry no avatar URL or video flag.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(EXTRA_CALL_ACTION, action)
            putExtra(EXTRA_CALLER_ID, callerId)
            putExtra(EXTRA_CALLER_NAME, callerName)
        }
        return PendingIntent.getActivity(context, requestCode, intent, pendingIntentFlags())
    }

    // Immutable PendingIntents whose extras are refreshed on every post.
    private fun pendingIntentFlags(): Int {
        // UPDATE_CURRENT rewrites the extras of a matching PendingIntent with the newest caller.
        // IMMUTABLE meets the rule from Android 12 on that a mutability flag must be given.
        return PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    }
}
