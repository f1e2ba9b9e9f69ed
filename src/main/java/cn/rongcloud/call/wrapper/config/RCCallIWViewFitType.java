package cn.rongcloud.call.wrapper.config;

/** How a video fits its view: whole inside it, filling it, or in between. */
public enum RCCallIWViewFitType {
    FIT,
    FILL,
    BALANCED
}
