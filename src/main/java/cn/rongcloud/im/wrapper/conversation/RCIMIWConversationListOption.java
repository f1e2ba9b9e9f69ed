/*
 * Holds the options for a conversation-list query and converts them to and from a string-keyed
 * map. The defaults are count 20, startTime 0, topPriority true and the ALL unread filter. The map
 * constructor applies each key only when its value has the expected type, and the unread filter
 * travels as its enum ordinal.
 */
package cn.rongcloud.im.wrapper.conversation;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationUnreadCountFilter;

import java.util.HashMap;
import java.util.Map;

public class RCIMIWConversationListOption {

    private int count = 20;
    private long startTime;
    private boolean topPriority = true;
    private RCIMIWConversationUnreadCountFilter unreadCountFilter = RCIMIWConversationUnreadCountFilter.ALL;

    public RCIMIWConversationListOption() {
    }

    protected RCIMIWConversationListOption(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Object countObj = map.get("count");
        if (countObj instanceof Number) {
            // Any Number is accepted and narrowed: 20.7 gives 20, and a long outside int range
            // wraps.
            count = ((Number) countObj).intValue();
        }
        Object startTimeObj = map.get("startTime");
        if (startTimeObj instanceof Number) {
            startTime = ((Number) startTimeObj).longValue();
        }
        Object topPriorityObj = map.get("topPriority");
        if (topPriorityObj instanceof Boolean) {
            topPriority = ((Boolean) topPriorityObj).booleanValue();
        }
        Object unreadFilter = map.get("unreadCountFilter");
        if (unreadFilter instanceof Number) {
            int ordinal = ((Number) unreadFilter).intValue();
            // An ordinal of −1 or one past the last constant sets the filter to null. A missing or
            // non-numeric value keeps ALL.
            if (ordinal >= 0
                    && ordinal < RCIMIWConversationUnreadCountFilter.values().length) {
                unreadCountFilter = RCIMIWConversationUnreadCountFilter.values()[ordinal];
            } else {
                unreadCountFilter = null;
            }
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isTopPriority() {
        return topPriority;
    }

    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }

    public RCIMIWConversationUnreadCountFilter getUnreadCountFilter() {
        return unreadCountFilter;
    }

    public void setUnreadCountFilter(RCIMIWConversationUnreadCountFilter unreadCountFilter) {
        this.unreadCountFilter = unreadCountFilter;
    }

    /**
     * All four keys are always written, with count and startTime boxed as Integer and Long.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("count", count);
        map.put("startTime", startTime);
        map.put("topPriority", topPriority);
        // A null filter is written as a null value, which the map constructor does not accept as a
        // Number, so reading the map back gives ALL.
        map.put("unreadCountFilter",
                unreadCountFilter == null ? null : unreadCountFilter.ordinal());
        return map;
    }
}
