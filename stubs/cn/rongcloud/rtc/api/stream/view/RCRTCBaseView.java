/*
 * Only declares methods; RCRTCRender has matching signatures but does not implement this
 * interface.
 */
package cn.rongcloud.rtc.api.stream.view;

import android.view.View;

import cn.rongcloud.rtc.api.RCRTCVideoStream;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.RendererCommon;
import cn.rongcloud.rtc.core.VideoFrame;

/** Stand-in for the RTC SDK's render view interface, which no registry serves. */
public interface RCRTCBaseView {
    void init(EglBase.Context context, RCRTCVideoStream videoStream);

    void release();

    void setRendererEventsListener(RCRTCRendererEventsListener listener);

    void setMirror(boolean mirror);

    void setScalingType(RendererCommon.ScalingType scalingType);

    void clearScreen();

    int getRotatedFrameWidth();

    int getRotatedFrameHeight();

    void setZOrderOnTop(boolean isOnTop);

    void setZOrderMediaOverlay(boolean isMediaOverlay);

    void onFrame(VideoFrame frame);

    View getView();
}
