/*
 * Holds one push's sender, target, title, content, data, object name and conversation type, each
 * set and read through an accessor without checks; unset fields stay null.
 */
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/** Stand-in for the vendor push SDK's push message, which no registry serves: a data holder. */
public class PushNotificationMessage {
    private String objectName;
    private String senderId;
    private String senderName;
    private String targetId;
    private String pushTitle;
    private String pushContent;
    private String pushData;
    private RongPushClient.ConversationType conversationType;

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }
}
