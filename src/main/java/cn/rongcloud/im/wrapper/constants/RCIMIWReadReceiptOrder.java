package cn.rongcloud.im.wrapper.constants;

/** Sort order of a read receipt user list. Map forms carry the ordinal. */
public enum RCIMIWReadReceiptOrder {
  DESCENDING
}
