package cn.rongcloud.call.wrapper.config;

/** How a user takes part in a call. */
public enum RCCallIWUserType {
    NORMAL(1),
    OBSERVER(2);

    private final int value;

    RCCallIWUserType(int value) {
        this.value = value;
    }

    /** The type with the native CallUserType value; NORMAL when none has it. */
    public static RCCallIWUserType valueOf(int value) {
        for (RCCallIWUserType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NORMAL;
    }
}
