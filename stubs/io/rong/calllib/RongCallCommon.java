package io.rong.calllib;

/** Stand-in for the call SDK's shared enums, which no registry serves. */
public class RongCallCommon {

    public enum CallMediaType {
        AUDIO, VIDEO
    }

    public enum CallUserType {
        NORMAL(1), OBSERVER(2);

        private final int value;

        CallUserType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
