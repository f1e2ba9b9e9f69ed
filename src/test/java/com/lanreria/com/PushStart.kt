/*
 * Runs one push from a JSON file through the application's registered listener, then prints what
 * came back and what was posted. The message from pushFromJson goes to
 * preNotificationMessageArrived. Each notification is then printed with its content and
 * full-screen intents. System properties add steps in order: click replays the push as a
 * notification click, and tap opens the call screen from the first full-screen intent and presses
 * a button. pushFromJson is shared with AppTest; describe prints intents as text.
 */
package com.lanreria.com

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.ImageButton
import io.rong.push.PushType
import io.rong.push.RongPushClient
import io.rong.push.notification.PushNotificationMessage
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start, not a test: `mvn test -Dtest=PushStart -Dpush=FILE [-Dclick=true] [-Dtap=answer|decline]`.
 * The host (Robolectric) creates LoopApplication from the manifest; the push in FILE goes to the
 * listener the app armed in the push stand-in, and what the app posted or started is printed.
 */
@RunWith(RobolectricTestRunner::class)
class PushStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // error throws IllegalStateException when -Dpush is missing.
        val message = pushFromJson(File(System.getProperty("push") ?: error("give -Dpush=FILE")).readText())
        val listener = RongPushClient.getPushEventListener()
        println("preNotificationMessageArrived -> " + listener.preNotificationMessageArrived(app, PushType.RONG, message))
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (n in shadowOf(nm).allNotifications) {
            // "android.title" and "android.text" are the keys behind Notification.EXTRA_TITLE and
            // EXTRA_TEXT.
            println("notification channel=${n.channelId} title=${n.extras.getString("android.title")} text=${n.extras.getString("android.text")}")
            n.contentIntent?.let { println("  content: " + describe(shadowOf(it).savedIntent)) }
            n.fullScreenIntent?.let { println("  full screen: " + describe(shadowOf(it).savedIntent)) }
        }
        // Only the exact text "true" triggers the click.
        if (System.getProperty("click") == "true") {
            println("onNotificationMessageClicked -> " + listener.onNotificationMessageClicked(app, PushType.RONG, message))
            println("started: " + describe(shadowOf(app).nextStartedActivity))
        }
        // Without -Dtap the run ends here.
        val tap = System.getProperty("tap") ?: return
        // Uses the first notification that has a full-screen intent; println returns Unit, so the
        // function returns after printing.
        val fullScreen = shadowOf(nm).allNotifications.firstNotNullOfOrNull { it.fullScreenIntent }
            ?: return println("no full-screen notification to open")
        val screen = Robolectric.buildActivity(IncomingCallActivity::class.java, shadowOf(fullScreen).savedIntent).setup().get()
        // Any tap value other than "decline" presses Answer.
        screen.findViewById<ImageButton>(if (tap == "decline") R.id.btn_decline else R.id.btn_answer).performClick()
        println("tap $tap, started: " + describe(shadowOf(app as Application).nextStartedActivity))
    }
}

/** A PushNotificationMessage from JSON with its field names. */
fun pushFromJson(json: String): PushNotificationMessage {
    val o = JSONObject(json)
    // A missing key gives null rather than an exception, so each unset field stays null.
    fun str(key: String) = if (o.has(key)) o.getString(key) else null
    return PushNotificationMessage().apply {
        objectName = str("objectName")
        senderId = str("senderId")
        senderName = str("senderName")
        targetId = str("targetId")
        pushTitle = str("pushTitle")
        pushContent = str("pushContent")
        pushData = str("pushData")
        // valueOf needs the exact enum name and throws IllegalArgumentException on any other text.
        conversationType = str("conversationType")?.let { RongPushClient.ConversationType.valueOf(it) }
    }
}

private fun describe(intent: Intent?): String {
    if (intent == null) return "nothing"
    // With no extras, only the component's short class name is printed; without a component,
    // toString gives "null".
    val extras = intent.extras ?: return intent.component?.shortClassName.toString()
    // Keys are sorted so the output order is stable; a missing component prints as "null" before
    // the extras.
    return intent.component?.shortClassName + " " + extras.keySet().sorted().joinToString(", ") { "$it=${extras.get(it)}" }
}
