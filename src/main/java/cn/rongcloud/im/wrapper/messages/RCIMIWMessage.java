package cn.rongcloud.im.wrapper.messages;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;
import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * A message in wrapper form: its unique id, its conversation and its text content. Content other
 * than text is carried as a message without text.
 */
public class RCIMIWMessage {
  private String messageUId;
  private RCIMIWConversationType conversationType;
  private String targetId;
  private String text;

  public RCIMIWMessage() {}

  /**
   * Reads the form toMap writes. A missing, non-numeric or out-of-range conversation type ordinal
   * leaves the type null.
   */
  public RCIMIWMessage(Map<String, Object> map) {
    this.messageUId = (String) map.get("messageUId");
    this.conversationType =
        RCIMIWConversationConverter.convertConversationTypeOrdinal(map.get("conversationType"));
    this.targetId = (String) map.get("targetId");
    this.text = (String) map.get("text");
  }

  public String getMessageUId() {
    return messageUId;
  }

  public void setMessageUId(String messageUId) {
    this.messageUId = messageUId;
  }

  public RCIMIWConversationType getConversationType() {
    return conversationType;
  }

  public void setConversationType(RCIMIWConversationType conversationType) {
    this.conversationType = conversationType;
  }

  public String getTargetId() {
    return targetId;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Map<String, Object> toMap() {
    Map<String, Object> map = new HashMap<>();
    map.put("messageUId", messageUId);
    // Written as the ordinal, which the map constructor reads back.
    map.put("conversationType", conversationType == null ? null : conversationType.ordinal());
    map.put("targetId", targetId);
    map.put("text", text);
    return map;
  }
}
