package cn.rongcloud.im.wrapper.messages;

/**
 * Enumeration representing the status of message modification operations.
 *
 * This enum defines the possible states of a message during editing operations,
 * including success, in-progress, and failure states. It's used to provide
 * detailed feedback about message modification operations.
 *
 */
public enum RCIMIWMessageModifyStatus {
  /** Message edited successfully */
  SUCCESS(0),
  /** The message edit is in progress. Note: The cached message may not be the latest version. */
  UPDATING(1),
  /** Error of editing message. */
  FAILED(2);

  private final int value;

  RCIMIWMessageModifyStatus(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  /**
   * Looks up a status by its numeric value. Any value that matches nothing falls back to SUCCESS
   * rather than failing. Ordinals equal values here, so both encodings agree.
   */
  public static RCIMIWMessageModifyStatus setValue(int value) {
    for (RCIMIWMessageModifyStatus status : RCIMIWMessageModifyStatus.values()) {
      if (status.getValue() == value) {
        return status;
      }
    }
    return SUCCESS;
  }
}
