/*
 * Serves as an RCRTCBaseView whose video goes into a SurfaceTexture supplied from the Flutter
 * side, forwarding rendering calls to an RCCallIWFlutterRenderer. Frames arrive through onFrame
 * and are dropped while no texture is attached. Otherwise, when the rotated size changes, the
 * texture's buffer is resized and the Flutter listener is told before the frame is passed to the
 * renderer. createSurface and destroySurface must run on the main thread, and destroySurface
 * blocks until the renderer reports that the EGL surface is released. init and release are paired
 * by a flag, so a repeated call of either is ignored.
 */
package cn.rongcloud.call.wrapper.platform.flutter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;

import cn.rongcloud.rtc.api.RCRTCVideoStream;
import cn.rongcloud.rtc.api.stream.view.RCRTCBaseView;
import cn.rongcloud.rtc.api.stream.view.RCRTCRender;
import cn.rongcloud.rtc.api.stream.view.RCRTCRendererEventsListener;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.RendererCommon;
import cn.rongcloud.rtc.core.ThreadUtils;
import cn.rongcloud.rtc.core.VideoFrame;

import java.util.concurrent.CountDownLatch;

/**
 * 流媒体播放控件
 */
public class RCCallIWFlutterView extends View implements RCRTCBaseView {
    /**
     * Created per view for the public stream id; every rendering, mirroring, scaling and z-order
     * call is forwarded to it.
     */
    private final RCRTCRender renderer;
    private boolean isInitialized;
    private SurfaceTexture texture;
    /**
     * Set only when setRendererEventsListener receives the Flutter subtype; it receives frame-size
     * callbacks.
     */
    private RCCallIWFlutterRenderEventsListener listener;
    /**
     * The size last applied to the texture buffer; 0 means no frame has been sized since the last
     * reset.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * Guards texture, frameWidth and frameHeight. These are written from createSurface,
     * destroySurface and init and read in onFrame, possibly on other threads.
     */
    private final Object layoutLock = new Object();

    public RCCallIWFlutterView(Context context, String publicStreamId) {
        super(context);
        renderer = new RCCallIWFlutterRenderer(publicStreamId);
    }

    public void createSurface(SurfaceTexture texture) {
        // Fails when called off the main thread.
        ThreadUtils.checkIsOnMainThread();
        synchronized (layoutLock) {
            this.texture = texture;
            // A new texture has no buffer size yet, so the next frame's size is set and reported.
            frameWidth = 0;
            frameHeight = 0;
        }
        renderer.createEglSurface(texture);
    }

    public void destroySurface() {
        ThreadUtils.checkIsOnMainThread();
        synchronized (layoutLock) {
            // onFrame drops every frame from here on, so none reaches the released surface.
            texture = null;
        }

        // The latch blocks the main thread until the renderer's callback runs, so the EGL surface
        // is released by the time this method returns.
        final CountDownLatch completionLatch = new CountDownLatch(1);
        renderer.releaseEglSurface(
                new Runnable() {
                    @Override
                    public void run() {
                        completionLatch.countDown();
                    }
                });
        // Interrupts do not end the wait; the method returns only after the callback has counted
        // down.
        ThreadUtils.awaitUninterruptibly(completionLatch);
    }

    @Override
    public void init(EglBase.Context context, RCRTCVideoStream videoStream) {
        // A second init before release does nothing, so the renderer is initialised only once per
        // cycle.
        if (isInitialized) {
            return;
        } else {
            isInitialized = true;
        }
        synchronized (layoutLock) {
            // Resetting the size makes the first frame after init resize the buffer and notify the
            // listener.
            frameWidth = 0;
            frameHeight = 0;
        }
        renderer.init(context, videoStream);
    }

    @Override
    public void release() {
        if (!isInitialized) {
            return;
        } else {
            isInitialized = false;
        }
        renderer.release();
    }

    @Override
    public void setRendererEventsListener(RCRTCRendererEventsListener listener) {
        renderer.setRendererEventsListener(listener);
        // The renderer gets any listener, but only the Flutter subtype is kept for size-change
        // callbacks here.
        if (listener instanceof RCCallIWFlutterRenderEventsListener) {
            this.listener = (RCCallIWFlutterRenderEventsListener) listener;
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        renderer.setMirror(mirror);
    }

    @Override
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        renderer.setScalingType(scalingType);
    }

    @Override
    public void clearScreen() {
        renderer.clearScreen();
    }

    @Override
    public int getRotatedFrameWidth() {
        return renderer.getRotatedFrameWidth();
    }

    @Override
    public int getRotatedFrameHeight() {
        return renderer.getRotatedFrameHeight();
    }

    @Override
    public void setZOrderOnTop(boolean isOnTop) {
        renderer.setZOrderOnTop(isOnTop);
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        renderer.setZOrderMediaOverlay(isMediaOverlay);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        synchronized (layoutLock) {
            // The lock is released before rendering, and destroySurface can clear the texture in
            // between, so onFrameResolutionChanged checks the texture again under the lock.
            if (texture == null) {
                return;
            }
        }
        onFrameResolutionChanged(frame.getRotatedWidth(), frame.getRotatedHeight());
        renderer.onFrame(frame);
    }

    private void onFrameResolutionChanged(int width, int height) {
        synchronized (layoutLock) {
            // Only a change triggers work: a stream of 1280x720 frames resizes once, and a turn to
            // 720x1280 resizes again.
            if (frameWidth != width || frameHeight != height) {
                if (texture != null) {
                    frameWidth = width;
                    frameHeight = height;
                    texture.setDefaultBufferSize(frameWidth, frameHeight);
                    RCCallIWFlutterRenderEventsListener listener = this.listener;
                    if (listener != null) {
                        // The listener is called while layoutLock is held, so destroySurface and
                        // createSurface wait until it returns.
                        listener.onFrameSizeChanged(frameWidth, frameHeight);
                    }
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
