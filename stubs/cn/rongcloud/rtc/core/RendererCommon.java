package cn.rongcloud.rtc.core;

/** Stand-in for the RTC SDK's renderer constants, which no registry serves. */
public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }
}
