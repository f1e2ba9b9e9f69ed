/*
 * Setters store values unchecked; new options start with zero timestamp and count, null types and
 * false priority.
 */
package io.rong.imlib.model;

import java.util.List;

/** Stand-in for the IM SDK's robot-conversation query option, which no registry serves: a data holder. */
public class ConversationsContainingRobotsOption {
    private long timestamp;
    private List<Conversation.ConversationType> conversationTypes;
    private int count;
    private boolean topPriority;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<Conversation.ConversationType> getConversationTypes() {
        return conversationTypes;
    }

    public void setConversationTypes(List<Conversation.ConversationType> conversationTypes) {
        this.conversationTypes = conversationTypes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isTopPriority() {
        return topPriority;
    }

    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }
}
