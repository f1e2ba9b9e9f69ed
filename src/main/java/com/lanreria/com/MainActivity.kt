package com.lanreria.com

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Launcher activity. Receives message taps and the answer / decline of a call, from
 * IncomingCallActivity or straight from the call notification's own buttons; the intent stays
 * readable through getIntent().
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        val action = intent?.getStringExtra(IncomingCallNotifier.EXTRA_CALL_ACTION)
        if (action != IncomingCallNotifier.ACTION_ACCEPT && action != IncomingCallNotifier.ACTION_REJECT) return
        // The call notification is ongoing: the notification's own buttons do not clear it.
        IncomingCallNotifier.cancel(this)
        // A decline from the call screen happens without bringing the app to the front.
        if (action == IncomingCallNotifier.ACTION_REJECT &&
            intent.getBooleanExtra(IncomingCallActivity.EXTRA_REJECT_IN_BACKGROUND, false)
        ) {
            moveTaskToBack(true)
        }
    }
}
