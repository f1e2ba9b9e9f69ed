/*
 * Holds one call participant's state (user type, media type and id, camera and microphone flags)
 * and attaches that participant's video to a view along one of two paths, picked by the static
 * RCCallIWEngine.enableMultiPlatform flag. With the flag on, a client and an RCRTCBaseView are
 * stored, and the base view's native View is registered through setMultiPlatformVideoView. With it
 * off, a SurfaceView and a FrameLayout parent with layout, scaling and z-order settings arrive
 * through separate setters in either order. onBindVideoView runs after each setter and does
 * nothing until both are present; it then posts the attach to the UI thread. updateData copies
 * fields from a CallUserProfile with the same user id and then rebinds along the current path.
 */
package cn.rongcloud.call.wrapper.model;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.rongcloud.call.wrapper.RCCallIWEngine;
import cn.rongcloud.call.wrapper.config.RCCallIWMediaType;
import cn.rongcloud.call.wrapper.config.RCCallIWUserType;
import cn.rongcloud.call.wrapper.config.RCCallIWViewFitType;
import cn.rongcloud.call.wrapper.utils.ConvertUtils;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.api.stream.view.RCRTCBaseView;
import cn.rongcloud.rtc.core.RendererCommon;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallClient;

/**
 * 用户实体及渲染
 */
public class RCCallIWUserProfileImpl extends RCCallIWUserProfile {
    private static final String TAG = "RCCallIWUserProfileImpl";
    //多端渲染使用的客户端
    private RongCallClient client;
    //多端渲染使用的画布
    private RCRTCBaseView baseView;
    //UI的画布。用户渲染。
    private SurfaceView videoView;
    /**
     * Fields 34–37 are set together by setVideoViewParent and read by onBindVideoView; before that
     * call they stay null or false.
     */
    private FrameLayout viewParent;
    private FrameLayout.LayoutParams layoutParams;
    private RendererCommon.ScalingType scalingType;
    private boolean isZOrderOnTop;

    /**
     * Returns whatever the last setVideoView(client, baseView) call stored, which may be null.
     */
    public RCRTCBaseView getBaseView() {
        return baseView;
    }


    /**
     * The user type defaults to NORMAL; updateData can replace it later.
     */
    public RCCallIWUserProfileImpl(String userId) {
        super(userId, RCCallIWUserType.NORMAL);
    }

    public RCCallIWUserProfileImpl(String userId, RCCallIWUserType userType) {
        super(userId, userType);
    }

    public void setUserType(RCCallIWUserType userType) {
        this.userType = userType;
    }


    public void setMediaType(RCCallIWMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setEnableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
    }

    public void setEnableMicrophone(boolean enableMicrophone) {
        this.enableMicrophone = enableMicrophone;
    }


    /**
     * 传递正真的用户渲染画布
     */
    public void setVideoView(RongCallClient client, RCRTCBaseView baseView) {
        FinLog.d(TAG, "[setVideoView] ==> userId: " + userId + ", RCRTCBaseView:" + baseView);
        // Both fields are stored before the null checks, so passing null replaces an earlier
        // binding, and rebindVideoView then returns early.
        this.client = client;
        this.baseView = baseView;
        if (client == null || baseView == null) {
            FinLog.w(TAG, "[setVideoView] skipped because client or view is null");
            return;
        }
        View view = baseView.getView();
        if (view == null) {
            FinLog.e(TAG, "[setVideoView] skipped because RCRTCBaseView.getView() is null");
            return;
        }
        //tag 传空即可
        int ret = this.client.setMultiPlatformVideoView(userId, "", view);
        FinLog.d(TAG, "[setVideoView] setMultiPlatformVideoView code: " + ret + ", nativeView:" + view);
    }


    /**
     * RCCallIWEngine.enableMultiPlatform 影响这里的逻辑处理
     */
    public void rebindVideoView() {
        // The flag is read on every call, so the same profile follows whichever path is active at
        // that moment.
        if (RCCallIWEngine.enableMultiPlatform) {
            //#1、尝试绑定多端音视频视图
            if (null == client || null == baseView) {
                return;
            }
            View view = baseView.getView();
            if (view == null) {
                FinLog.e(TAG, "[rebindVideoView] skipped because RCRTCBaseView.getView() is null");
                return;
            }
            //tag 传空即可，再传一次。
            int ret = client.setMultiPlatformVideoView(userId, "", view);
            FinLog.d(TAG, "[rebindVideoView] setMultiPlatformVideoView code: " + ret + ", nativeView:" + view);
        } else {
            //#2、尝试绑定三方画布
            if (videoView != null) {
                // onBindVideoView still needs a parent from setVideoViewParent; without one it
                // only logs a warning.
                onBindVideoView();
            }
        }
    }


    /**
     * 传递用于CallLib sdk渲染的SurfaceView
     */

    public void setVideoView(SurfaceView videoView) {
        FinLog.d(TAG, "[setVideoView] ==> userId: " + userId + ", surfaceView:" + videoView);
        // A null view or the same instance is ignored, so repeated updateData calls with an
        // unchanged SurfaceView do not re-add it, and null never clears a stored view.
        if (videoView != null && this.videoView != videoView) {
            this.videoView = videoView;
            onBindVideoView();
        }
    }

    /**
     * 设置三方显示类
     */
    public void setVideoViewParent(FrameLayout videoViewParent,
                                   FrameLayout.LayoutParams layoutParams,
                                   RCCallIWViewFitType fitType,
                                   boolean isZOrderOnTop) {
        FinLog.d(TAG,
                "[setVideoViewParent] ==> userId: "
                        + userId
                        + ", videoViewParent:"
                        + videoViewParent
                        + ",layoutParams:"
                        + layoutParams
                        + ",fitType:"
                        + fitType
                        + ",isZOrderOnTop:"
                        + isZOrderOnTop);

        // A null parent returns before any field is written, so the earlier parent and its layout,
        // scaling and z-order settings stay in effect.
        if (videoViewParent == null) {
            return;
        }
        this.viewParent = videoViewParent;
        this.layoutParams = layoutParams;
        this.scalingType = ConvertUtils.toRTCScalingType(fitType);
        this.isZOrderOnTop = isZOrderOnTop;
        onBindVideoView();
    }

    private void onBindVideoView() {
        // The view and parent are copied into finals for the Runnable, but layoutParams and
        // scalingType are read from the fields when it runs, so a newer setVideoViewParent call
        // made before then supplies those two.
        final SurfaceView videoView = this.videoView;
        final FrameLayout viewParent = this.viewParent;
        if (videoView == null || viewParent == null) {
            FinLog.w(TAG, "onBindVideoView failed videoView or viewParent is null");
            return;
        }
        FinLog.w(TAG, "setZOrderOnTop is" + isZOrderOnTop + ", userId: " + userId);
        // Z-order is applied on the calling thread, before the attach is posted, so it is already
        // set when the view is added.
        videoView.setZOrderMediaOverlay(isZOrderOnTop);
        videoView.setZOrderOnTop(isZOrderOnTop);
        // 执行UI操作
        RCCallIWEngine.getInstance().postUI(
                new Runnable() {
                    @Override
                    public void run() {
                        onAddVideoView(
                                videoView,
                                viewParent,
                                layoutParams,
                                scalingType);
                    }
                });
    }


    private void onAddVideoView(
            SurfaceView videoView,
            ViewGroup viewParent,
            FrameLayout.LayoutParams layoutParams,
            RendererCommon.ScalingType scalingType) {
        FinLog.d(
                TAG,
                "[onAddVideoView] ==> userId: "
                        + userId
                        + ", videoView:"
                        + videoView
                        + ",viewParent:"
                        + viewParent
                        + ",layoutParams:"
                        + layoutParams
                        + ",scalingType:"
                        + scalingType);
        // A View can have only one parent, and addView on a view that still has one throws
        // IllegalStateException, so the view is detached from its current container first.
        if (videoView.getParent() != null) {
            FrameLayout parent = (FrameLayout) videoView.getParent();
            parent.removeView(videoView);
        }
        // Scaling is changed only when a fit type was converted to a non-null value; otherwise the
        // view keeps its current scaling.
        if (scalingType != null) {
            ((RCRTCVideoView) videoView).setScalingType(scalingType);
        }
        // With no layout params, addView uses the parent's default params.
        if (layoutParams != null) {
            viewParent.addView(videoView, layoutParams);
        } else {
            viewParent.addView(videoView);
        }
    }


    /**
     * 工具更新数据方法。
     */
    public void updateData(CallUserProfile newData) {
        // Data for another user, or a null profile, is ignored, so a profile only takes updates
        // for its own userId.
        if (newData == null || !TextUtils.equals(userId, newData.getUserId())) {
            return;
        }
        this.userType = RCCallIWUserType.valueOf(newData.getUserType().getValue());
        this.mediaType = ConvertUtils.callMediaTypeToIWMediaType(newData.getMediaType());
        this.mediaId = newData.getMediaId();
        // The SDK reports disabled flags, so each is inverted into the enabled form this class
        // stores.
        this.enableCamera = !newData.isCameraDisabled();
        this.enableMicrophone = !newData.isMicDisabled();
        // On the multi-platform path the stored base view is registered again. Otherwise the SDK's
        // SurfaceView goes through setVideoView, which ignores null or an unchanged instance.
        if (RCCallIWEngine.enableMultiPlatform) {
            rebindVideoView();
        } else {
            setVideoView(newData.getVideoView());
        }
    }


}
