package com.lanreria.com

import android.app.Application
import android.os.Build
import android.util.Log
import io.rong.push.RongPushClient

/**
 * Application subclass. Creates the notification channels early and
 * installs a process-lifetime RongPushClient PushEventListener.
 */
class LoopApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Channels are created at process start, so they exist before anything posts, even with no
        // activity launched.
        IncomingCallNotifier.ensureChannel(this)
        MessageNotifier.ensureChannel(this)
        // Install a process-lifetime push listener, armed before any
        // activity starts.
        try {
            RongPushClient.setPushEventListener(LoopPushEventListener())
            Log.i("LoopPush", "PushEventListener armed (manufacturer=${Build.MANUFACTURER} brand=${Build.BRAND})")
        } catch (t: Throwable) {
            Log.w("LoopPush", "Failed to set PushEventListener", t)
        }
    }
}
