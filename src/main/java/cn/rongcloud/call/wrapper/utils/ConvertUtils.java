package cn.rongcloud.call.wrapper.utils;

import cn.rongcloud.call.wrapper.config.RCCallIWMediaType;
import cn.rongcloud.call.wrapper.config.RCCallIWViewFitType;
import cn.rongcloud.rtc.core.RendererCommon;

import io.rong.calllib.RongCallCommon;

/** Conversions between the call wrapper's types and the SDKs'. */
public class ConvertUtils {

    /** A null fit type gives null, which leaves the view's scaling as it is. */
    public static RendererCommon.ScalingType toRTCScalingType(RCCallIWViewFitType fitType) {
        if (fitType == null) {
            return null;
        }
        switch (fitType) {
            case FILL:
                return RendererCommon.ScalingType.SCALE_ASPECT_FILL;
            case BALANCED:
                return RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
            default:
                return RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        }
    }

    public static RCCallIWMediaType callMediaTypeToIWMediaType(RongCallCommon.CallMediaType mediaType) {
        return mediaType == RongCallCommon.CallMediaType.VIDEO ? RCCallIWMediaType.VIDEO : RCCallIWMediaType.AUDIO;
    }
}
