package cn.rongcloud.call.wrapper.platform.flutter;

import cn.rongcloud.rtc.api.stream.view.RCRTCRender;

/**
 * The renderer behind an RCCallIWFlutterView, named after the stream it draws.
 */
public class RCCallIWFlutterRenderer extends RCRTCRender {
    public RCCallIWFlutterRenderer(String streamId) {
        super(streamId);
    }
}
