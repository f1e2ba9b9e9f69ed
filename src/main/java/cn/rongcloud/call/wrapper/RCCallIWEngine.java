package cn.rongcloud.call.wrapper;

import android.os.Handler;
import android.os.Looper;

/**
 * The call engine's process-wide settings and its main-thread hand-off.
 */
public class RCCallIWEngine {
    /** When set, user views are bound through RongCallClient's multi-platform rendering. */
    public static boolean enableMultiPlatform;

    private static final RCCallIWEngine INSTANCE = new RCCallIWEngine();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RCCallIWEngine getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the main thread. */
    public void postUI(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
