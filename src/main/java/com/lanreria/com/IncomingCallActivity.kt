package com.lanreria.com

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.lang.ref.WeakReference
import java.net.URL

/**
 * Full-screen "incoming call" screen.
 *
 * Shows over the lock screen, shows the caller's avatar (downloaded
 * off-thread) and name, and hands ANSWER or DECLINE on to MainActivity.
 *
 * The flags below are required for full-screen behavior:
 *   - setShowWhenLocked / setTurnScreenOn: punch through the keyguard
 *   - FLAG_KEEP_SCREEN_ON: keep it lit while the user reads
 */
class IncomingCallActivity : Activity() {

    companion object {
        const val EXTRA_REJECT_IN_BACKGROUND = "loop_reject_in_background"

        // Weak reference so we don't pin the Activity if the `cancel` call
        // arrives after the process is otherwise already done with it.
        private var activeInstance: WeakReference<IncomingCallActivity>? = null

        /** Tear down the incoming-call screen, if it's currently visible.
         *  Called by IncomingCallNotifier.cancel. */
        fun dismiss() {
            val ref = activeInstance
            if (ref != null) {
                val act = ref.get()
                // Skips finish when already finishing. The reference is dropped either way, so a
                // second dismiss does nothing.
                if (act != null && !act.isFinishing) act.finish()
            }
            activeInstance = null
        }
    }

    private var callerId: String = ""
    private var callerName: String = ""
    private var callerAvatar: String = ""
    private var isVideo: Boolean = false
    // The ongoing call notification that answer and decline cancel.
    private var notifId: Int = IncomingCallNotifier.INCOMING_CALL_NOTIF_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_incoming_call)
        activeInstance = WeakReference(this)

        // bind looks up views, so it must run after setContentView.
        bind(intent)
    }

    override fun onNewIntent(intent: Intent) {
        // A new ring can reach an existing instance - update fields so
        // the next render is correct.
        super.onNewIntent(intent)
        // Keeps getIntent() pointing at the newest ring, not the one that created the instance.
        setIntent(intent)
        bind(intent)
    }

    private fun bind(intent: Intent?) {
        // Missing extras become empty strings, so the name label falls back to the caller ID.
        callerId = intent?.getStringExtra(IncomingCallNotifier.EXTRA_CALLER_ID) ?: ""
        callerName = intent?.getStringExtra(IncomingCallNotifier.EXTRA_CALLER_NAME) ?: ""
        callerAvatar = intent?.getStringExtra(IncomingCallNotifier.EXTRA_CALLER_AVATAR) ?: ""
        isVideo = intent?.getBooleanExtra(IncomingCallNotifier.EXTRA_IS_VIDEO, false) ?: false

        findViewById<TextView>(R.id.caller_name).text =
            if (callerName.isNotEmpty()) callerName else callerId
        findViewById<TextView>(R.id.call_type_label).text =
            if (isVideo) "视频来电" else "语音来电"
        findViewById<TextView>(R.id.call_status).text =
            if (isVideo) "邀请你进行视频通话…" else "邀请你进行语音通话…"
        loadAvatar(callerAvatar)

        // Listeners are replaced on every bind and read the fields when tapped, so they act on the
        // latest caller.
        findViewById<ImageButton>(R.id.btn_answer).setOnClickListener {
            launchMain(IncomingCallNotifier.ACTION_ACCEPT, backgroundReject = false)
        }
        findViewById<ImageButton>(R.id.btn_decline).setOnClickListener {
            launchMain(IncomingCallNotifier.ACTION_REJECT, backgroundReject = true)
        }
    }

    private fun launchMain(action: String, backgroundReject: Boolean) {
        // Cancelled first, since the notification is ongoing and would not clear itself when this
        // screen finishes.
        cancelNotification()
        // Immediate visual feedback for accept; hiding the buttons keeps a
        // second tap from re-firing launchMain.
        if (action == IncomingCallNotifier.ACTION_ACCEPT) {
            try {
                findViewById<TextView>(R.id.call_status).text = "正在接通…"
                findViewById<View>(R.id.btn_answer).visibility = View.INVISIBLE
                findViewById<View>(R.id.btn_decline).visibility = View.INVISIBLE
            } catch (_: Throwable) {}
        }
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(IncomingCallNotifier.EXTRA_CALL_ACTION, action)
            putExtra(IncomingCallNotifier.EXTRA_CALLER_ID, callerId)
            putExtra(IncomingCallNotifier.EXTRA_CALLER_NAME, callerName)
            putExtra(IncomingCallNotifier.EXTRA_CALLER_AVATAR, callerAvatar)
            putExtra(IncomingCallNotifier.EXTRA_IS_VIDEO, isVideo)
            // Only the decline button sets this to true.
            putExtra(EXTRA_REJECT_IN_BACKGROUND, backgroundReject)
        }
        startActivity(intent)
        finish()
    }

    private fun cancelNotification() {
        try {
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(notifId)
        } catch (_: Throwable) {}
    }

    /**
     * Download + circle-crop avatar on a background thread, then apply
     * to the ImageView on the main thread. No-op if no URL or load fails.
     */
    private fun loadAvatar(url: String) {
        if (url.isEmpty()) return
        // This also accepts "https". Any other scheme leaves the ImageView as the layout set it.
        if (!url.startsWith("http")) return
        val view = findViewById<ImageView>(R.id.avatar)
        Thread {
            try {
                val conn = URL(url).openConnection()
                // Each timeout is 8 s. The read timeout applies per read, so a slow trickle can
                // take longer in total.
                conn.connectTimeout = 8000
                conn.readTimeout = 8000
                conn.getInputStream().use { stream ->
                    val bmp = BitmapFactory.decodeStream(stream) ?: return@Thread
                    // Round so the avatar looks right inside the circular slot.
                    runOnUiThread {
                        // The download can finish after the screen is gone, and then the drawable
                        // is never applied.
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        val rounded = RoundedBitmapDrawableFactory.create(resources, bmp)
                        rounded.isCircular = true
                        view.setImageDrawable(rounded)
                    }
                }
            } catch (_: Throwable) {}
        }.start()
    }

    override fun onDestroy() {
        // Identity check: an older instance destroyed after a newer one took over must not clear
        // the newer one's reference.
        if (activeInstance?.get() === this) activeInstance = null
        super.onDestroy()
    }
}
