package io.rong.imlib.model;

/** Stand-in for the IM SDK's conversation, which no registry serves: only its type is used. */
public class Conversation {

    public enum ConversationType {
        NONE(0), PRIVATE(1), GROUP(2), CHATROOM(3), SYSTEM(4);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with this value; NONE when no type has it. */
        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
