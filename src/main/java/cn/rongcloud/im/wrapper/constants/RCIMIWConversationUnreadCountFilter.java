package cn.rongcloud.im.wrapper.constants;

/** Which conversations a list query returns by unread count. Map forms carry the ordinal. */
public enum RCIMIWConversationUnreadCountFilter {
  ALL
}
