/*
 * Posts a high-importance local notification for a pushed message and builds the intent its tap
 * sends to MainActivity. showMessage first makes sure the channel exists, derives one id per
 * conversation from its type and target, then wraps tapIntent in a PendingIntent under that id and
 * posts the notification. tapIntent can also be called on its own; its last three arguments
 * default to an empty string, zero and an empty string.
 */
package com.lanreria.com

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Shows a pushed message as a local notification whose tap opens MainActivity
 * with the conversation to jump to in the extras.
 */
object MessageNotifier {

    /**
     * Shared by ensureChannel and every notification built here; from Android O a notification
     * posted to a channel that does not exist is not shown, which is why showMessage creates the
     * channel first.
     */
    const val CHANNEL_ID = "loop_message_channel"

    const val EXTRA_TITLE = "loop_title"
    const val EXTRA_TARGET_ID = "loop_target_id"
    const val EXTRA_CONVERSATION_TYPE = "loop_conversation_type"
    const val EXTRA_DEEP_LINK = "loop_deep_link"
    const val EXTRA_MESSAGE_UID = "loop_message_uid"
    const val EXTRA_SENT_TIME = "loop_sent_time"
    const val EXTRA_NEWS_TYPE = "loop_news_type"

    fun ensureChannel(context: Context) {
        // Notification channels exist only from Android O; on older versions the builder ignores
        // the channel id and uses setPriority instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Returns early when the channel already exists, so repeated calls neither recreate it nor
        // change its importance.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return
        nm.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "蓝泡泡 Messages", NotificationManager.IMPORTANCE_HIGH)
        )
    }

    fun showMessage(
        context: Context,
        title: String,
        body: String,
        targetId: String,
        conversationType: String,
        deepLink: Boolean,
        messageUId: String,
        sentTime: Long,
        newsType: String,
    ) {
        ensureChannel(context)
        // One notification id and request code per conversation: a newer message replaces its own
        // conversation's notification, and PendingIntent matching (which ignores extras) never lets
        // FLAG_UPDATE_CURRENT rewrite another conversation's extras.
        val id = "$conversationType/$targetId".hashCode()
        // For example, conversationType "1" with targetId "u9" gives the key "1/u9"; its String
        // hash is used both as the PendingIntent request code and as the notification id.
        val intent = tapIntent(context, title, targetId, conversationType, deepLink, messageUId, sentTime, newsType)
        // FLAG_IMMUTABLE declares the intent unchangeable by other apps, which Android 12 and
        // later require to be stated; FLAG_UPDATE_CURRENT puts this message's extras into an
        // existing PendingIntent for the same conversation.
        val pendingIntent = PendingIntent.getActivity(
            context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // setAutoCancel removes the notification when it is tapped, and PRIORITY_HIGH gives
        // devices before Android O the same urgency the channel gives later ones.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }

    /** Intent that opens MainActivity on the pushed conversation. */
    fun tapIntent(
        context: Context,
        title: String,
        targetId: String,
        conversationType: String,
        deepLink: Boolean,
        messageUId: String = "",
        sentTime: Long = 0L,
        newsType: String = "",
    ): Intent = Intent(context, MainActivity::class.java).apply {
        // NEW_TASK is needed because the context may not be an activity; SINGLE_TOP delivers the
        // intent to a MainActivity already on top through onNewIntent instead of creating another
        // instance.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        putExtra(EXTRA_TITLE, title)
        putExtra(EXTRA_TARGET_ID, targetId)
        putExtra(EXTRA_CONVERSATION_TYPE, conversationType)
        putExtra(EXTRA_DEEP_LINK, deepLink)
        putExtra(EXTRA_MESSAGE_UID, messageUId)
        // Every extra is always written, so MainActivity reads the defaults (empty strings and 0)
        // rather than missing keys when the caller leaves them out.
        putExtra(EXTRA_SENT_TIME, sentTime)
        putExtra(EXTRA_NEWS_TYPE, newsType)
    }
}
