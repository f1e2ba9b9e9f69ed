package cn.rongcloud.im.wrapper.constants;

/**
 * Conversation types. Map forms carry the ordinal; getType() gives the native ConversationType
 * value.
 */
public enum RCIMIWConversationType {
  INVALID(0),
  PRIVATE(1),
  GROUP(2),
  CHATROOM(3),
  SYSTEM(4);

  private final int type;

  RCIMIWConversationType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
