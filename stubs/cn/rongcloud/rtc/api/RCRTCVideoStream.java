package cn.rongcloud.rtc.api;

/** Stand-in for the RTC SDK's video stream, which no registry serves. */
public interface RCRTCVideoStream {
}
