package cn.rongcloud.im.wrapper.robot;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;

import java.util.List;

/**
 * Options for querying conversations that contain robots.
 *
 */
public class RCIMIWConversationsContainingRobotsOption {

  /** Search starts at the specified time. */
  private long timestamp;

  /** List of conversation types to query. */
  private List<RCIMIWConversationType> conversationTypes;

  /** Returns the number of objects in one page. */
  private int count;

  /** Top priority flag of the query. */
  private boolean topPriority;

  /**
   * Fields start at 0, null, 0 and false. The map converter leaves a field at that default when
   * its key is missing.
   */
  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public List<RCIMIWConversationType> getConversationTypes() {
    return conversationTypes;
  }

  public void setConversationTypes(List<RCIMIWConversationType> conversationTypes) {
    this.conversationTypes = conversationTypes;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public boolean isTopPriority() {
    return topPriority;
  }

  public void setTopPriority(boolean topPriority) {
    this.topPriority = topPriority;
  }

  /**
   * Meant for logging. conversationTypes prints as null when it was never set.
   */
  @Override
  public String toString() {
    return "RCIMIWConversationsContainingRobotsOption{"
        + "timestamp="
        + timestamp
        + ", conversationTypes="
        + conversationTypes
        + ", count="
        + count
        + ", topPriority="
        + topPriority
        + '}';
  }
}
