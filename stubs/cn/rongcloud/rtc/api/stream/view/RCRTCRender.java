package cn.rongcloud.rtc.api.stream.view;

import android.graphics.SurfaceTexture;

import cn.rongcloud.rtc.api.RCRTCVideoStream;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.RendererCommon;
import cn.rongcloud.rtc.core.VideoFrame;

/**
 * Stand-in for the RTC SDK's EGL renderer, which no registry serves. It draws nothing: it keeps
 * the surface and the last frame's rotated size, and runs the release callback on a thread of its
 * own, as a render thread would.
 */
public class RCRTCRender {
    private final String name;
    private SurfaceTexture surface;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;

    public RCRTCRender(String name) {
        this.name = name;
    }

    public void createEglSurface(SurfaceTexture surface) {
        this.surface = surface;
    }

    public void releaseEglSurface(Runnable completionCallback) {
        surface = null;
        new Thread(completionCallback, name).start();
    }

    public void init(EglBase.Context context, RCRTCVideoStream videoStream) {
    }

    public void release() {
    }

    public void setRendererEventsListener(RCRTCRendererEventsListener listener) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void clearScreen() {
    }

    public int getRotatedFrameWidth() {
        return rotatedFrameWidth;
    }

    public int getRotatedFrameHeight() {
        return rotatedFrameHeight;
    }

    public void setZOrderOnTop(boolean isOnTop) {
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    }

    public void onFrame(VideoFrame frame) {
        rotatedFrameWidth = frame.getRotatedWidth();
        rotatedFrameHeight = frame.getRotatedHeight();
    }
}
