package cn.rongcloud.im.wrapper.conversation;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;

import io.rong.imlib.model.Conversation;

import java.util.Map;

/**
 * Static conversions of conversation types, and of the conversation options between their
 * wrapper and map forms. A null input gives null.
 */
public class RCIMIWConversationConverter {

  /** The native type with the same value; NONE when the native side has none. */
  public static Conversation.ConversationType convertConversationType(RCIMIWConversationType type) {
    if (type == null) {
      return null;
    }
    return Conversation.ConversationType.setValue(type.getType());
  }

  /** The wrapper type with the same value; INVALID when the wrapper has none. */
  public static RCIMIWConversationType convertConversationType(Conversation.ConversationType type) {
    if (type == null) {
      return null;
    }
    for (RCIMIWConversationType it : RCIMIWConversationType.values()) {
      if (it.getType() == type.getValue()) {
        return it;
      }
    }
    return RCIMIWConversationType.INVALID;
  }

  /** The type at a map form's ordinal; null when it is missing, not a number or out of range. */
  public static RCIMIWConversationType convertConversationTypeOrdinal(Object ordinal) {
    if (ordinal instanceof Number) {
      int index = ((Number) ordinal).intValue();
      if (index >= 0 && index < RCIMIWConversationType.values().length) {
        return RCIMIWConversationType.values()[index];
      }
    }
    return null;
  }

  public static RCIMIWConversationListOption convertConversationListOption(Map<String, Object> map) {
    if (map == null) {
      return null;
    }
    return new RCIMIWConversationListOption(map);
  }

  public static Map<String, Object> convertConversationListOption(RCIMIWConversationListOption option) {
    if (option == null) {
      return null;
    }
    return option.toMap();
  }

  public static RCIMIWConversationTypeFilter convertConversationTypeFilter(Map<String, Object> map) {
    if (map == null) {
      return null;
    }
    return new RCIMIWConversationTypeFilter(map);
  }

  public static Map<String, Object> convertConversationTypeFilter(RCIMIWConversationTypeFilter filter) {
    if (filter == null) {
      return null;
    }
    return filter.toMap();
  }
}
