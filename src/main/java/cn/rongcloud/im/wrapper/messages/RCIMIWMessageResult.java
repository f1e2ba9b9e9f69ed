package cn.rongcloud.im.wrapper.messages;

import io.rong.imlib.model.MessageResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper class that represents the result of message operations.
 *
 * This class encapsulates the outcome of various message operations, including the unique message
 * identifier, the resulting message content, and the operation status code. It serves as a
 * cross-platform wrapper around the native RongCloud MessageResult class.
 *
 */
public class RCIMIWMessageResult {
  /** unique message ID */
  private String messageUId;
  /** message object */
  private RCIMIWMessage message;
  /** return code */
  private int code;

  public RCIMIWMessageResult() {}

  /**
   * A null native result leaves every field at its default: null id, null message and code 0. A
   * native code that is missing also becomes 0.
   */
  @SuppressWarnings("unused")
  RCIMIWMessageResult(MessageResult messageResult) {
    if (messageResult == null) {
      return;
    }
    this.messageUId = messageResult.getMessageUId();
    this.message = RCIMIWMessageConverter.convertMessage(messageResult.getMessage());
    this.code = messageResult.getCode() == null ? 0 : messageResult.getCode().getValue();
  }

  /**
   * "messageUId" must be a String if present. "message" is converted only when non-null, and a
   * missing "code" becomes 0.
   */
  public RCIMIWMessageResult(Map<String, Object> info) {
    if (info == null) {
      return;
    }
    this.messageUId = (String) info.get("messageUId");
    if (info.get("message") != null) {
      this.message = RCIMIWMessageConverter.convertMessage((Map<String, Object>) info.get("message"));
    }
    Number code = (Number) info.get("code");
    this.code = code == null ? 0 : code.intValue();
  }

  public Map<String, Object> toMap() {
    Map<String, Object> result = new HashMap<>();
    // messageUId is always written, even when null. message is left out when absent.
    result.put("messageUId", this.messageUId);
    if (this.message != null) {
      result.put("message", RCIMIWMessageConverter.convertIWMessage(this.message));
    }
    result.put("code", this.code);
    return result;
  }

  public String getMessageUId() {
    return messageUId;
  }

  public RCIMIWMessage getMessage() {
    return message;
  }

  public int getCode() {
    return code;
  }
}
