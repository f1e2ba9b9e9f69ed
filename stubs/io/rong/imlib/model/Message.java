/*
 * Accessors store and return fields unchecked; every field starts null.
 */
package io.rong.imlib.model;

/** Stand-in for the IM SDK's message, which no registry serves: a data holder. */
public class Message {
    private String uId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageContent content;

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
