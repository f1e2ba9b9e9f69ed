package cn.rongcloud.rtc.utils;

import android.util.Log;

/** Stand-in for the RTC SDK's logger, which no registry serves: it writes to android.util.Log. */
public class FinLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
