package cn.rongcloud.rtc.core;

/** Stand-in for the RTC SDK's EGL wrapper, which no registry serves: only its context type is used. */
public class EglBase {
    public interface Context {
    }
}
