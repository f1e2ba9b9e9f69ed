package cn.rongcloud.im.wrapper.messages;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.params.ModifyMessageParams;

import java.util.Map;

/**
 * Wrapper class that encapsulates parameters for message editing operations.
 *
 * This class provides options for modifying existing messages, including
 * the message unique identifier and the updated message content. It serves as
 * a cross-platform wrapper around the native RongCloud ModifyMessageParams class.
 *
 */
public class RCIMIWModifyMessageParams {
  /** Unique id of the message. */
  private String messageUId;
  /** Edited message content. */
  private RCIMIWMessage message;

  public RCIMIWModifyMessageParams() {}

  public RCIMIWModifyMessageParams(String messageUId, RCIMIWMessage message) {
    this.messageUId = messageUId;
    this.message = message;
  }

  /**
   * "message" wins over "messageContent": when both are present, the early return leaves the
   * second unread. With neither key, message stays null. A null map leaves both fields null.
   */
  public RCIMIWModifyMessageParams(Map<String, Object> info){
    if (info != null){
      this.messageUId = (String) info.get("messageUId");
      if (info.get("message") != null){
        this.message = RCIMIWMessageConverter.convertMessage((Map<String, Object>) info.get("message"));
        return;
      }
      if (info.get("messageContent") != null){
        this.message = RCIMIWMessageConverter.convertMessage((Map<String, Object>) info.get("messageContent"));
      }
    }
  }

  /**
   * get the message unique ID
   *
   * @return message unique ID
   */
  public String getMessageUId() {
    return messageUId;
  }

  /**
   * set the message unique ID
   *
   * @param messageUId message unique ID
   */
  public void setMessageUId(String messageUId) {
    this.messageUId = messageUId;
  }

  /**
   * get the edited message object
   *
   * @return message object
   */
  public RCIMIWMessage getMessage() {
    return message;
  }

  /**
   * set the edited message object
   *
   * @param message message object
   */
  public void setMessage(RCIMIWMessage message) {
    this.message = message;
  }

  /**
   * Only the content of the converted message is sent, along with the id. Other fields of the
   * message are dropped. A message that converts to null gives null content.
   */
  public ModifyMessageParams toNative() {
    Message nativeMessage = RCIMIWMessageConverter.convertMessage(this.message);
    MessageContent content = nativeMessage != null ? nativeMessage.getContent() : null;
    return new ModifyMessageParams(this.messageUId, content);
  }
}
