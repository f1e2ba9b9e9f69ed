/*
 * Converts refresh-reference-message requests and their results between the wrapper types, the
 * native SDK params and string-keyed maps. A request goes either to native
 * RefreshReferenceMessageParams or to and from a map. A native MessageResult becomes an
 * RCIMIWMessageResult, which can then be flattened with its toMap. Every method is static and
 * keeps no state, and each returns null for null input except convertResults, which returns an
 * empty list.
 */
package cn.rongcloud.im.wrapper.messages;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.MessageResult;
import io.rong.imlib.params.RefreshReferenceMessageParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RCIMIWRefreshReferenceMessageConverter {
  private RCIMIWRefreshReferenceMessageConverter() {}

  public static RefreshReferenceMessageParams convertToNative(
      RCIMIWRefreshReferenceMessageParams params) {
    // Without a conversation type no identifier can be built, so null is returned instead of
    // native params.
    if (params == null || params.getConversationType() == null) {
      return null;
    }
    // The native type is looked up from the wrapper type's getType value, while convertParams
    // writes the ordinal. A null channel id is sent as an empty string, and the UId list is passed
    // on as is.
    ConversationIdentifier conversationIdentifier =
        ConversationIdentifier.obtain(
            Conversation.ConversationType.setValue(params.getConversationType().getType()),
            params.getTargetId(),
            params.getChannelId() == null ? "" : params.getChannelId());
    return new RefreshReferenceMessageParams(conversationIdentifier, params.getMessageUIds());
  }

  public static Map<String, Object> convertParams(RCIMIWRefreshReferenceMessageParams params) {
    if (params == null) {
      return null;
    }
    Map<String, Object> map = new HashMap<>();
    // The key is always written: it holds the enum ordinal, or null when no type is set.
    map.put(
        "conversationType",
        params.getConversationType() != null ? params.getConversationType().ordinal() : null);
    map.put("targetId", params.getTargetId());
    map.put("channelId", params.getChannelId());
    map.put("messageUIds", params.getMessageUIds());
    return map;
  }

  public static RCIMIWRefreshReferenceMessageParams convertParams(Map<String, Object> map) {
    if (map == null) {
      return null;
    }
    return new RCIMIWRefreshReferenceMessageParams(map);
  }

  public static RCIMIWMessageResult convertResult(MessageResult nativeResult) {
    if (nativeResult == null) {
      return null;
    }
    return new RCIMIWMessageResult(nativeResult);
  }

  public static RCIMIWMessageResult convertResult(Map<String, Object> map) {
    if (map == null) {
      return null;
    }
    return new RCIMIWMessageResult(map);
  }

  public static Map<String, Object> convertResult(RCIMIWMessageResult result) {
    if (result == null) {
      return null;
    }
    return result.toMap();
  }

  public static List<RCIMIWMessageResult> convertResults(List<MessageResult> messageResults) {
    if (messageResults == null) {
      return new ArrayList<>();
    }
    // A null entry is dropped because convertResult returns null for it, so [a, null, b] yields
    // two results.
    List<RCIMIWMessageResult> result = new ArrayList<>(messageResults.size());
    for (MessageResult it : messageResults) {
      RCIMIWMessageResult res = convertResult(it);
      if (res != null) {
        result.add(res);
      }
    }
    return result;
  }
}
