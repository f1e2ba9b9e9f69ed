package cn.rongcloud.rtc.core;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/** Stand-in for the RTC SDK's thread helpers, which no registry serves. */
public class ThreadUtils {

    /** Throws IllegalStateException off the main thread. */
    public static void checkIsOnMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    /** Waits for the latch, through interrupts; the thread's interrupt flag is set again after. */
    public static void awaitUninterruptibly(CountDownLatch latch) {
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
