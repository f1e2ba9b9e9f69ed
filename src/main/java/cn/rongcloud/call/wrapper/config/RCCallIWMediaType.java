package cn.rongcloud.call.wrapper.config;

/** A call's media. */
public enum RCCallIWMediaType {
    AUDIO,
    VIDEO
}
