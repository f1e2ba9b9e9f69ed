package cn.rongcloud.im.wrapper.messages;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;
import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter;

import java.util.List;
import java.util.Map;

/**
 * Parameters for refreshing the messages that other messages reference: the conversation and
 * the unique ids of the referenced messages.
 */
public class RCIMIWRefreshReferenceMessageParams {
  private RCIMIWConversationType conversationType;
  private String targetId;
  private String channelId;
  private List<String> messageUIds;

  /**
   * Reads the form RCIMIWRefreshReferenceMessageConverter.convertParams writes. A missing,
   * non-numeric or out-of-range conversation type ordinal leaves the type null.
   */
  public RCIMIWRefreshReferenceMessageParams(Map<String, Object> map) {
    this.conversationType =
        RCIMIWConversationConverter.convertConversationTypeOrdinal(map.get("conversationType"));
    this.targetId = (String) map.get("targetId");
    this.channelId = (String) map.get("channelId");
    this.messageUIds = (List<String>) map.get("messageUIds");
  }

  public RCIMIWConversationType getConversationType() {
    return conversationType;
  }

  public String getTargetId() {
    return targetId;
  }

  public String getChannelId() {
    return channelId;
  }

  public List<String> getMessageUIds() {
    return messageUIds;
  }
}
