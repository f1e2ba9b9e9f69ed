/*
 * Holds one call participant's id, how they take part, their media type and media id, and whether
 * camera and microphone are on. Only getters are offered; the protected fields can be written by
 * subclasses or same-package code, and the media fields stay null or false until something writes
 * them.
 */
package cn.rongcloud.call.wrapper.model;

import cn.rongcloud.call.wrapper.config.RCCallIWMediaType;
import cn.rongcloud.call.wrapper.config.RCCallIWUserType;

/**
 * A call participant: who it is, how it takes part and which devices it has on.
 */
public class RCCallIWUserProfile {
    protected String userId;
    protected RCCallIWUserType userType;
    protected RCCallIWMediaType mediaType;
    protected String mediaId;
    protected boolean enableCamera;
    protected boolean enableMicrophone;

    public RCCallIWUserProfile(String userId, RCCallIWUserType userType) {
        this.userId = userId;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public RCCallIWUserType getUserType() {
        return userType;
    }

    public RCCallIWMediaType getMediaType() {
        return mediaType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isEnableCamera() {
        return enableCamera;
    }

    public boolean isEnableMicrophone() {
        return enableMicrophone;
    }
}
