/*
 * Mutable holder for one robot's id, name, portrait URI, numeric type, metadata string and create
 * and update times, with a getter and setter per field. A new instance has null strings and zero
 * numbers until the setters fill it.
 */
package cn.rongcloud.im.wrapper.robot;

/**
 * Robot information, copied field by field from the native RobotInfo.
 */
public class RCIMIWRobotInfo {
  private String robotId;
  private String name;
  private String portraitUri;
  /**
   * robotType is a plain int passed through unchanged; nothing here maps it to an enum or checks
   * its range.
   */
  private int robotType;
  private String metadata;
  private long createTime;
  private long updateTime;

  public String getRobotId() {
    return robotId;
  }

  public void setRobotId(String robotId) {
    this.robotId = robotId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPortraitUri() {
    return portraitUri;
  }

  public void setPortraitUri(String portraitUri) {
    this.portraitUri = portraitUri;
  }

  public int getRobotType() {
    return robotType;
  }

  public void setRobotType(int robotType) {
    this.robotType = robotType;
  }

  public String getMetadata() {
    return metadata;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }
}
