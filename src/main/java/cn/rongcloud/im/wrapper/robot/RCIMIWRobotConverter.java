/*
 * Maps robot data and the query option for conversations containing robots between the native SDK,
 * the wrapper types and string-keyed maps. A native RobotInfo is copied field by field into an
 * RCIMIWRobotInfo, which can then be flattened into a map keyed by the same seven field names. The
 * query option is read from a map into the wrapper option, which is then turned into the native
 * option. All methods are static and share no state.
 */
package cn.rongcloud.im.wrapper.robot;

import cn.rongcloud.im.wrapper.constants.RCIMIWConversationType;
import cn.rongcloud.im.wrapper.conversation.RCIMIWConversationConverter;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationsContainingRobotsOption;
import io.rong.imlib.model.RobotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RCIMIWRobotConverter {

  /**
   * 转换机器人信息
   */
  public static RCIMIWRobotInfo convertRobotInfo(RobotInfo robotInfo) {
    if (robotInfo == null) {
      return null;
    }
    // All seven fields are copied unchanged, with no defaults or transformation.
    RCIMIWRobotInfo rcimRobotInfo = new RCIMIWRobotInfo();
    rcimRobotInfo.setRobotId(robotInfo.getRobotId());
    rcimRobotInfo.setName(robotInfo.getName());
    rcimRobotInfo.setPortraitUri(robotInfo.getPortraitUri());
    rcimRobotInfo.setRobotType(robotInfo.getRobotType());
    rcimRobotInfo.setMetadata(robotInfo.getMetadata());
    rcimRobotInfo.setCreateTime(robotInfo.getCreateTime());
    rcimRobotInfo.setUpdateTime(robotInfo.getUpdateTime());
    return rcimRobotInfo;
  }

  /**
   * 转换机器人信息列表
   */
  public static List<RCIMIWRobotInfo> convertRobotInfoList(List<RobotInfo> robotInfoList) {
    // Starting with an empty list means a null input yields an empty list. Null entries are
    // skipped, so [a, null, b] gives two items.
    List<RCIMIWRobotInfo> rcimRobotInfoList = new ArrayList<>();
    if (robotInfoList != null) {
      for (RobotInfo robotInfo : robotInfoList) {
        RCIMIWRobotInfo converted = convertRobotInfo(robotInfo);
        if (converted != null) {
          rcimRobotInfoList.add(converted);
        }
      }
    }
    return rcimRobotInfoList;
  }

  /**
   * 转换RCIMIWRobotInfo到Map
   */
  public static Map<String, Object> convertRobotInfoToMap(RCIMIWRobotInfo robotInfo) {
    if (robotInfo == null) {
      return null;
    }
    // Values are put as is, so a null field still appears as a key with a null value.
    Map<String, Object> map = new HashMap<>();
    map.put("robotId", robotInfo.getRobotId());
    map.put("name", robotInfo.getName());
    map.put("portraitUri", robotInfo.getPortraitUri());
    map.put("robotType", robotInfo.getRobotType());
    map.put("metadata", robotInfo.getMetadata());
    map.put("createTime", robotInfo.getCreateTime());
    map.put("updateTime", robotInfo.getUpdateTime());
    return map;
  }

  /**
   * 转换查询包含机器人的会话选项
   */
  public static ConversationsContainingRobotsOption convertConversationsContainingRobotsOption(
      RCIMIWConversationsContainingRobotsOption option) {
    if (option == null) {
      return null;
    }
    ConversationsContainingRobotsOption nativeOption = new ConversationsContainingRobotsOption();
    nativeOption.setTimestamp(option.getTimestamp());

    // The list is always set, even when the wrapper list is null, so the native option gets an
    // empty list rather than null. Each entry goes through RCIMIWConversationConverter.
    List<Conversation.ConversationType> conversationTypes = new ArrayList<>();
    if (option.getConversationTypes() != null) {
      for (RCIMIWConversationType type : option.getConversationTypes()) {
        conversationTypes.add(RCIMIWConversationConverter.convertConversationType(type));
      }
    }
    nativeOption.setConversationTypes(conversationTypes);
    nativeOption.setCount(option.getCount());
    nativeOption.setTopPriority(option.isTopPriority());
    return nativeOption;
  }

  /**
   * 转换查询包含机器人的会话选项
   */
  public static RCIMIWConversationsContainingRobotsOption convertConversationsContainingRobotsOption(
      Map<String, Object> map) {
    if (map == null) {
      return null;
    }
    RCIMIWConversationsContainingRobotsOption option =
        new RCIMIWConversationsContainingRobotsOption();
    // Each key is optional. A missing or null value keeps the new option's defaults: timestamp 0,
    // a null type list, count 0 and topPriority false.
    if (map.get("timestamp") != null) {
      option.setTimestamp(((Number) map.get("timestamp")).longValue());
    }
    if (map.get("conversationTypes") != null) {
      List<RCIMIWConversationType> conversationTypes = new ArrayList<>();
      for (Object item : (List<?>) map.get("conversationTypes")) {
        // Non-numeric entries are skipped. Numbers are read as ordinals of RCIMIWConversationType,
        // so 1 selects values()[1], and a number outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        if (item instanceof Number) {
          conversationTypes.add(RCIMIWConversationType.values()[((Number) item).intValue()]);
        }
      }
      option.setConversationTypes(conversationTypes);
    }
    if (map.get("count") != null) {
      option.setCount(((Number) map.get("count")).intValue());
    }
    if (map.get("topPriority") != null) {
      // The value must be a Boolean; it is unboxed for the primitive setter, and any other type
      // fails the cast.
      option.setTopPriority((Boolean) map.get("topPriority"));
    }
    return option;
  }
}
