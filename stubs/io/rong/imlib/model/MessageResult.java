package io.rong.imlib.model;

/** Stand-in for the IM SDK's per-message result, which no registry serves: a data holder. */
public class MessageResult {
    private final String messageUId;
    private final Message message;
    private final Code code;

    public MessageResult(String messageUId, Message message, Code code) {
        this.messageUId = messageUId;
        this.message = message;
        this.code = code;
    }

    public String getMessageUId() {
        return messageUId;
    }

    public Message getMessage() {
        return message;
    }

    public Code getCode() {
        return code;
    }

    /** A result code. */
    public static final class Code {
        private final int value;

        public Code(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
