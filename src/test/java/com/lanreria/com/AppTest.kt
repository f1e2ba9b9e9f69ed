/*
 * Robolectric tests that feed sample pushes to the push event listener the application registered
 * at start, then check what the app did through shadows: notifications posted or cancelled, the
 * intents saved inside their pending intents, and activities started. Pending intents are never
 * sent; each check reads the intent they hold. The call screen and MainActivity are built from
 * those saved intents, so each test follows one push from arrival, through the notification, to
 * the screen or app it opens.
 */
package com.lanreria.com

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.sun.net.httpserver.HttpServer
import io.rong.push.PushType
import io.rong.push.RongPushClient
import io.rong.push.TokenBean
import io.rong.push.notification.PushNotificationMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The application built from the manifest; the first test shows it is a LoopApplication.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)
    /**
     * A getter, so each read returns the notifications as they stand after the latest arrival,
     * cancel or click.
     */
    private val posted get() = shadowOf(manager).allNotifications
    /**
     * Read on each use, so it returns whatever listener the application registered with
     * RongPushClient while starting.
     */
    private val listener get() = RongPushClient.getPushEventListener()

    /**
     * Parses a JSON push file with pushFromJson; the tests use the names voice-call, video-call,
     * chat-message and command-message.
     */
    private fun sample(name: String) = pushFromJson(File("stubs/pushes/$name.json").readText())
    /**
     * The listener's result: the tests expect true for pushes that post or cancel notifications,
     * or that the news switch suppresses, and false for a push with neither title nor body.
     */
    private fun arrive(message: PushNotificationMessage) = listener.preNotificationMessageArrived(app, PushType.RONG, message)
    /**
     * An RC:CmdMsg push carrying only pushData; callers add pushContent when they need a body.
     */
    private fun command(pushData: String) = PushNotificationMessage().apply { objectName = "RC:CmdMsg"; this.pushData = pushData }
    private fun Notification.tap(): Intent = shadowOf(contentIntent).savedIntent
    private fun Notification.screen(): Intent = shadowOf(fullScreenIntent).savedIntent
    /**
     * setup() runs the activity through create, start and resume, as a launch would.
     */
    private fun openScreen(intent: Intent) = Robolectric.buildActivity(IncomingCallActivity::class.java, intent).setup()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun startCreatesChannelsAndArmsListener() {
        assertTrue(app is LoopApplication)
        assertNotNull(manager.getNotificationChannel(IncomingCallNotifier.CHANNEL_ID))
        assertNotNull(manager.getNotificationChannel(MessageNotifier.CHANNEL_ID))
        assertTrue(listener is LoopPushEventListener)
    }

    @Test
    fun callInvitePostsFullScreenNotification() {
        assertTrue(arrive(sample("voice-call")))
        val call = posted.single()
        assertEquals(IncomingCallNotifier.CHANNEL_ID, call.channelId)
        assertEquals(IncomingCallActivity::class.java.name, call.screen().component!!.className)
        assertEquals("u1001", call.screen().getStringExtra(IncomingCallNotifier.EXTRA_CALLER_ID))
        assertEquals("小蓝", call.screen().getStringExtra(IncomingCallNotifier.EXTRA_CALLER_NAME))
        assertEquals("https://localhost/avatars/u1001.png", call.screen().getStringExtra(IncomingCallNotifier.EXTRA_CALLER_AVATAR))
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(call.screen().getBooleanExtra(IncomingCallNotifier.EXTRA_IS_VIDEO, true))
        // No pushData: "视频" in the text makes it a video call; the second call replaces the first.
        arrive(sample("video-call"))
        // single() fails if both calls' notifications remain, which proves the second replaced the
        // first.
        assertTrue(posted.single().screen().getBooleanExtra(IncomingCallNotifier.EXTRA_IS_VIDEO, false))
        assertEquals("u1002", posted.single().screen().getStringExtra(IncomingCallNotifier.EXTRA_CALLER_ID))
    }

    @Test
    fun otherCallSignalCancelsNotificationAndScreen() {
        arrive(sample("voice-call"))
        // Opens the call screen from the notification's own full-screen intent, as the system
        // would.
        val screen = openScreen(posted.single().screen()).get()
        // A hang-up push with only its object name still counts as handled.
        assertTrue(arrive(PushNotificationMessage().apply { objectName = "RC:VCHangup" }))
        assertTrue(posted.isEmpty())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun chatAndCommandPushesBecomeMessageNotifications() {
        assertTrue(arrive(sample("chat-message")))
        assertTrue(arrive(sample("command-message")))
        // Two conversations, two notifications, each with its own extras.
        val (chat, reminder) = posted.sortedBy { it.extras.getString(Notification.EXTRA_TITLE) != "小蓝" }
        assertEquals(MessageNotifier.CHANNEL_ID, chat.channelId)
        assertEquals("今晚一起吃饭吗？", chat.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("u1001", chat.tap().getStringExtra(MessageNotifier.EXTRA_TARGET_ID))
        assertEquals("PRIVATE", chat.tap().getStringExtra(MessageNotifier.EXTRA_CONVERSATION_TYPE))
        assertTrue(chat.tap().getBooleanExtra(MessageNotifier.EXTRA_DEEP_LINK, false))
        assertEquals("稍后提醒", reminder.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("g2001", reminder.tap().getStringExtra(MessageNotifier.EXTRA_TARGET_ID))
        assertEquals("GROUP", reminder.tap().getStringExtra(MessageNotifier.EXTRA_CONVERSATION_TYPE))
        // The message UID and sent time come from the command-message sample's pushData.
        assertEquals("MSG-42", reminder.tap().getStringExtra(MessageNotifier.EXTRA_MESSAGE_UID))
        assertEquals(1765900000000L, reminder.tap().getLongExtra(MessageNotifier.EXTRA_SENT_TIME, 0))
        assertTrue(reminder.tap().getBooleanExtra(MessageNotifier.EXTRA_DEEP_LINK, false))
        // A VS push without a target type goes to a group.
        arrive(command("""{"name":"vsStart","groupId":"g7"}""").apply { pushContent = "投票开始" })
        // single with a predicate requires exactly one VS notification among the three now posted.
        val vs = posted.single { it.extras.getString(Notification.EXTRA_TITLE) == "VS 投票" }.tap()
        assertEquals("g7", vs.getStringExtra(MessageNotifier.EXTRA_TARGET_ID))
        assertEquals("GROUP", vs.getStringExtra(MessageNotifier.EXTRA_CONVERSATION_TYPE))
    }

    @Test
    fun newsSwitchAndEmptyPushes() {
        val news = command("""{"name":"globalNews","newsType":"daily"}""").apply { pushContent = "今日资讯" }
        // The app reads this switch from Flutter's shared-preferences file under a key with the
        // flutter. prefix; commit() writes synchronously, so the next arrival sees the value.
        val prefs = app.getSharedPreferences("FlutterSharedPreferences", 0)
        prefs.edit().putBoolean("flutter.newsNotificationOff", true).commit()
        // A switched-off news push still returns true: handled, but nothing is posted.
        assertTrue(arrive(news))
        assertTrue(posted.isEmpty())
        prefs.edit().putBoolean("flutter.newsNotificationOff", false).commit()
        arrive(news)
        assertEquals("daily", posted.single().tap().getStringExtra(MessageNotifier.EXTRA_NEWS_TYPE))
        // Neither title nor body: left to the SDK.
        assertFalse(arrive(PushNotificationMessage().apply { objectName = "RC:TxtMsg"; targetId = "u1" }))
        // Only the news notification remains: the empty push posted nothing.
        assertEquals(1, posted.size)
    }

    @Test
    fun clickStartsTapIntent() {
        assertTrue(listener.onNotificationMessageClicked(app, PushType.RONG, sample("chat-message")))
        // nextStartedActivity removes the oldest recorded start, so the read after the second
        // click returns that click's intent.
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, chat.component!!.className)
        assertEquals("u1001", chat.getStringExtra(MessageNotifier.EXTRA_TARGET_ID))
        assertTrue(chat.getBooleanExtra(MessageNotifier.EXTRA_DEEP_LINK, false))
        listener.onNotificationMessageClicked(app, PushType.RONG, sample("voice-call"))
        val call = shadowOf(app).nextStartedActivity
        // A click on a call push starts MainActivity with an empty target id and no deep link.
        assertEquals("", call.getStringExtra(MessageNotifier.EXTRA_TARGET_ID))
        assertFalse(call.getBooleanExtra(MessageNotifier.EXTRA_DEEP_LINK, true))
    }

    @Test
    fun tokenReportHandsListBack() {
        val tokens = listOf(TokenBean(PushType.RONG, "token"))
        // assertSame checks that the same list instance is returned; a null list gives null.
        assertSame(tokens, listener.onStartTokenReport(tokens))
        assertNull(listener.onStartTokenReport(null))
    }

    @Test
    fun incomingCallScreenShowsRebindsAndAnswers() {
        // Loopback server on port 0, so the system picks a free port; the screen's avatar fetch
        // reaches it over real HTTP.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Real PNG bytes, so the avatar decodes into a bitmap.
        val png = File("src/main/res/drawable/ic_launcher.png").readBytes()
        server.createContext("/a.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { b -> b.write(png) } }
        server.start()
        try {
            arrive(sample("voice-call"))
            val intent = posted.single().screen()
                .putExtra(IncomingCallNotifier.EXTRA_CALLER_AVATAR, "http://localhost:${server.address.port}/a.png")
            val controller = openScreen(intent)
            val screen = controller.get()
            assertEquals("小蓝", screen.text(R.id.caller_name))
            assertEquals("语音来电", screen.text(R.id.call_type_label))
            assertEquals("邀请你进行语音通话…", screen.text(R.id.call_status))
            val avatar = screen.findViewById<ImageView>(R.id.avatar)
            // The avatar loads off the main thread. Each round runs pending main-looper tasks and
            // then sleeps 25 ms, up to 200 rounds, about 5 seconds, until a rounded drawable
            // appears.
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (avatar.drawable is RoundedBitmapDrawable) break
                Thread.sleep(25)
            }
            // If the avatar never loaded, this cast throws and fails the test.
            assertTrue((avatar.drawable as RoundedBitmapDrawable).isCircular)
            // A new ring rebinds: no name shows the caller id.
            controller.newIntent(Intent().putExtra(IncomingCallNotifier.EXTRA_CALLER_ID, "u9").putExtra(IncomingCallNotifier.EXTRA_IS_VIDEO, true))
            assertEquals("u9", screen.text(R.id.caller_name))
            assertEquals("视频来电", screen.text(R.id.call_type_label))
            // Answering cancels the notification, finishes the screen and starts MainActivity with
            // the accept action and the rebound caller.
            screen.findViewById<ImageButton>(R.id.btn_answer).performClick()
            assertTrue(posted.isEmpty())
            assertTrue(screen.isFinishing)
            val main = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, main.component!!.className)
            assertEquals(IncomingCallNotifier.ACTION_ACCEPT, main.getStringExtra(IncomingCallNotifier.EXTRA_CALL_ACTION))
            assertEquals("u9", main.getStringExtra(IncomingCallNotifier.EXTRA_CALLER_ID))
            assertTrue(main.getBooleanExtra(IncomingCallNotifier.EXTRA_IS_VIDEO, false))
            // The default is true, so an answer must set this extra to false.
            assertFalse(main.getBooleanExtra(IncomingCallActivity.EXTRA_REJECT_IN_BACKGROUND, true))
        } finally {
            // Stops at once, with no delay for open exchanges.
            server.stop(0)
        }
        arrive(sample("voice-call"))
        openScreen(posted.single().screen()).get().findViewById<ImageButton>(R.id.btn_decline).performClick()
        assertTrue(posted.isEmpty())
        val reject = shadowOf(app).nextStartedActivity
        assertEquals(IncomingCallNotifier.ACTION_REJECT, reject.getStringExtra(IncomingCallNotifier.EXTRA_CALL_ACTION))
        // A decline from the screen asks MainActivity to reject with the app kept in the
        // background.
        assertTrue(reject.getBooleanExtra(IncomingCallActivity.EXTRA_REJECT_IN_BACKGROUND, false))
    }

    @Test
    fun mainActivityReceivesCallActionsAndTaps() {
        arrive(sample("voice-call"))
        // The notification's own Answer button: cancelled, app shown.
        val accept = shadowOf(posted.single().actions[1].actionIntent).savedIntent
        assertEquals(IncomingCallNotifier.ACTION_ACCEPT, accept.getStringExtra(IncomingCallNotifier.EXTRA_CALL_ACTION))
        // Launching MainActivity with the accept intent cancels the call notification and leaves
        // the task in front.
        val main = Robolectric.buildActivity(MainActivity::class.java, accept).setup()
        assertTrue(posted.isEmpty())
        assertFalse(shadowOf(main.get()).isTaskMovedToBack)
        // A tap on a message is kept for the app to read.
        val tap = MessageNotifier.tapIntent(app, "小蓝", "u1001", "PRIVATE", deepLink = true)
        main.newIntent(tap)
        // assertSame shows the activity replaced its intent with the new one, so the app reads the
        // latest tap.
        assertSame(tap, main.get().intent)
        // A decline from the screen rejects in the background.
        arrive(sample("voice-call"))
        main.newIntent(Intent().putExtra(IncomingCallNotifier.EXTRA_CALL_ACTION, IncomingCallNotifier.ACTION_REJECT)
            .putExtra(IncomingCallActivity.EXTRA_REJECT_IN_BACKGROUND, true))
        assertTrue(posted.isEmpty())
        // A background reject cancels the notification and moves the task to the back.
        assertTrue(shadowOf(main.get()).isTaskMovedToBack)
    }
}
