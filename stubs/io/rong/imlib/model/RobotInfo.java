/*
 * Every field is set once by the constructor; only getters follow.
 */
package io.rong.imlib.model;

/** Stand-in for the IM SDK's robot info, which no registry serves: a data holder. */
public class RobotInfo {
    private String robotId;
    private String name;
    private String portraitUri;
    private int robotType;
    private String metadata;
    private long createTime;
    private long updateTime;

    public RobotInfo(String robotId, String name, String portraitUri, int robotType, String metadata,
                     long createTime, long updateTime) {
        this.robotId = robotId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.robotType = robotType;
        this.metadata = metadata;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getRobotId() {
        return robotId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public int getRobotType() {
        return robotType;
    }

    public String getMetadata() {
        return metadata;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
