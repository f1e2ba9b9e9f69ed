package cn.rongcloud.call.wrapper.platform.flutter;

import cn.rongcloud.rtc.api.stream.view.RCRTCRendererEventsListener;

/**
 * Renderer events of an RCCallIWFlutterView, with the rotated frame size each time it changes.
 */
public interface RCCallIWFlutterRenderEventsListener extends RCRTCRendererEventsListener {
    void onFrameSizeChanged(int width, int height);
}
