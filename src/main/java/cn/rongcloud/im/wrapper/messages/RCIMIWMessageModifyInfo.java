package cn.rongcloud.im.wrapper.messages;

import io.rong.imlib.MessageModifyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper class that represents the result of message editing operations.
 *
 * This class provides detailed information about the status of message modification operations,
 * including timestamp, modification status, and the updated message content. It serves as a
 * cross-platform wrapper around the native RongCloud MessageModifyInfo class.
 *
 */
public class RCIMIWMessageModifyInfo {
  /**
   * Timestamp of the modification.
   */
  private long timestamp;
  /**
   * Content of the edited message after editing.
   */
  private RCIMIWMessage content;
  /**
   * message modification status
   *
   * @see RCIMIWMessageModifyStatus
   */
  private RCIMIWMessageModifyStatus status;

  public RCIMIWMessageModifyInfo() {}

  /**
   * The native status is matched by its value through setValue, so an unknown value becomes
   * SUCCESS. Content is converted only when present and otherwise stays null.
   */
  @SuppressWarnings("unused")
  public RCIMIWMessageModifyInfo(MessageModifyInfo modifyInfo) {
    if (modifyInfo != null) {
      this.timestamp = modifyInfo.getTimestamp();
      this.status = RCIMIWMessageModifyStatus.setValue(modifyInfo.getStatus().getValue());
      if (modifyInfo.getContent() != null) {
        this.content = RCIMIWMessageConverter.convertMessageContent(modifyInfo.getContent());
      }
    }
  }

  /**
   * The map form stores status as an ordinal that indexes values() directly, so it must be 0 to 2.
   * A missing key leaves its field at the default: timestamp 0, status null, content null.
   */
  public RCIMIWMessageModifyInfo(Map<String, Object> info) {
    if (info != null) {
      if (info.get("timestamp") != null) {
        this.timestamp = ((Number) info.get("timestamp")).longValue();
      }
      if (info.get("status") != null) {
        this.status =
            RCIMIWMessageModifyStatus.values()[((Number) info.get("status")).intValue()];
      }
      if (info.get("content") != null) {
        this.content =
            RCIMIWMessageConverter.convertMessage((Map<String, Object>) info.get("content"));
      }
    }
  }

  /**
   * get the last modification time
   *
   * @return last modification time
   */
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * set the last modification time
   *
   * @param timestamp last modification time
   */
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * get the modified message content
   *
   * @return message content
   */
  public RCIMIWMessage getContent() {
    return content;
  }

  /**
   * set the modified message content
   *
   * @param content message content
   */
  public void setContent(RCIMIWMessage content) {
    this.content = content;
  }

  /**
   * get message modify status
   *
   * @return message modification status
   */
  public RCIMIWMessageModifyStatus getStatus() {
    // A status that was never set reads as SUCCESS, so callers and toMap never see null.
    return this.status == null ? RCIMIWMessageModifyStatus.SUCCESS : this.status;
  }

  /**
   * set message modify status
   *
   * @param status message modification status
   */
  public void setStatus(RCIMIWMessageModifyStatus status) {
    this.status = status;
  }

  public Map<String, Object> toMap() {
    Map<String, Object> result = new HashMap<>();
    result.put("timestamp", this.timestamp);
    // Written as the ordinal, which the map constructor reads back. A null status is sent as 0.
    result.put("status", getStatus().ordinal());
    if (this.content != null) {
      result.put("content", this.content.toMap());
    }
    return result;
  }
}
