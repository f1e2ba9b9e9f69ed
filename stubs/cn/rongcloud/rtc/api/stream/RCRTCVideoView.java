package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.view.SurfaceView;

import cn.rongcloud.rtc.core.RendererCommon;

/** Stand-in for the RTC SDK's video view, which no registry serves: a SurfaceView that keeps its scaling. */
public class RCRTCVideoView extends SurfaceView {
    private RendererCommon.ScalingType scalingType;

    public RCRTCVideoView(Context context) {
        super(context);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }
}
