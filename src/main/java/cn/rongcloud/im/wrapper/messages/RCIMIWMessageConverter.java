package cn.rongcloud.im.wrapper.messages;

import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.Map;

/**
 * Static conversions of messages between map, wrapper and native forms. A null input gives null.
 */
public class RCIMIWMessageConverter {

  public static RCIMIWMessage convertMessage(Map<String, Object> map) {
    if (map == null) {
      return null;
    }
    return new RCIMIWMessage(map);
  }

  public static RCIMIWMessage convertMessage(Message message) {
    if (message == null) {
      return null;
    }
    RCIMIWMessage result = convertMessageContent(message.getContent());
    if (result == null) {
      result = new RCIMIWMessage();
    }
    result.setMessageUId(message.getUId());
    result.setConversationType(
        RCIMIWConversationConverter.convertConversationType(message.getConversationType()));
    result.setTargetId(message.getTargetId());
    return result;
  }

  /** A message without text gives a native message without content. */
  public static Message convertMessage(RCIMIWMessage message) {
    if (message == null) {
      return null;
    }
    Message result = new Message();
    result.setUId(message.getMessageUId());
    result.setConversationType(
        RCIMIWConversationConverter.convertConversationType(message.getConversationType()));
    result.setTargetId(message.getTargetId());
    if (message.getText() != null) {
      result.setContent(new TextMessage(message.getText()));
    }
    return result;
  }

  /** The content alone, as a message with no id or conversation; only text content is kept. */
  public static RCIMIWMessage convertMessageContent(MessageContent content) {
    if (content == null) {
      return null;
    }
    RCIMIWMessage result = new RCIMIWMessage();
    if (content instanceof TextMessage) {
      result.setText(((TextMessage) content).getContent());
    }
    return result;
  }

  public static Map<String, Object> convertIWMessage(RCIMIWMessage message) {
    if (message == null) {
      return null;
    }
    return message.toMap();
  }
}
