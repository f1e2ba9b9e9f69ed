package cn.rongcloud.im.wrapper.constants;

/** Which users a read receipt query returns. Map forms carry the ordinal. */
public enum RCIMIWReadReceiptStatus {
  READ,
  UNREAD
}
