/*
 * Pairs a conversation type with a channel id for filtering, with conversion to and from a
 * string-keyed map. The type defaults to INVALID and travels as its enum ordinal.
 */
package cn.rongcloud.im.wrapper.conversation;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;

import java.util.HashMap;
import java.util.Map;

public class RCIMIWConversationTypeFilter {

    private RCIMIWConversationType type = RCIMIWConversationType.INVALID;
    private String channelId;

    public RCIMIWConversationTypeFilter() {
    }

    protected RCIMIWConversationTypeFilter(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Object typeObj = map.get("type");
        if (typeObj instanceof Number) {
            int ordinal = ((Number) typeObj).intValue();
            // An out-of-range ordinal is ignored and INVALID is kept, unlike the unread filter in
            // the list options, which becomes null.
            if (ordinal >= 0 && ordinal < RCIMIWConversationType.values().length) {
                type = RCIMIWConversationType.values()[ordinal];
            }
        }
        // A missing key gives null; a value that is not a String makes this cast throw
        // ClassCastException.
        this.channelId = (String) map.get("channelId");
    }

    public RCIMIWConversationType getType() {
        return type;
    }

    public void setType(RCIMIWConversationType type) {
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // A null type is written as a null value, which reads back as INVALID.
        map.put("type", type == null ? null : type.ordinal());
        map.put("channelId", channelId);
        return map;
    }
}
