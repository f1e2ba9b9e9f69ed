/*
 * Setters store values unchecked; a new profile starts as a NORMAL user with AUDIO media, no media
 * id and no video view.
 */
package io.rong.calllib;

import android.view.SurfaceView;

/** Stand-in for the call SDK's participant record, which no registry serves: a data holder. */
public class CallUserProfile {
    private String userId;
    private RongCallCommon.CallUserType userType = RongCallCommon.CallUserType.NORMAL;
    private RongCallCommon.CallMediaType mediaType = RongCallCommon.CallMediaType.AUDIO;
    private String mediaId;
    private boolean cameraDisabled;
    private boolean micDisabled;
    private SurfaceView videoView;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RongCallCommon.CallUserType getUserType() {
        return userType;
    }

    public void setUserType(RongCallCommon.CallUserType userType) {
        this.userType = userType;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public boolean isCameraDisabled() {
        return cameraDisabled;
    }

    public void setCameraDisabled(boolean cameraDisabled) {
        this.cameraDisabled = cameraDisabled;
    }

    public boolean isMicDisabled() {
        return micDisabled;
    }

    public void setMicDisabled(boolean micDisabled) {
        this.micDisabled = micDisabled;
    }

    public SurfaceView getVideoView() {
        return videoView;
    }

    public void setVideoView(SurfaceView videoView) {
        this.videoView = videoView;
    }
}
