package cn.rongcloud.rtc.api.stream.view;

/** Stand-in for the RTC SDK's renderer events listener, which no registry serves. */
public interface RCRTCRendererEventsListener {
}
