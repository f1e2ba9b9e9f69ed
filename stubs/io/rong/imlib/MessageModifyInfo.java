/*
 * Immutable; Status gives SUCCESS, UPDATING and FAILED the values 0, 1 and 2.
 */
package io.rong.imlib;

import io.rong.imlib.model.MessageContent;

/** Stand-in for the IM SDK's message-modification record, which no registry serves: a data holder. */
public class MessageModifyInfo {
    private final long timestamp;
    private final Status status;
    private final MessageContent content;

    public MessageModifyInfo(long timestamp, Status status, MessageContent content) {
        this.timestamp = timestamp;
        this.status = status;
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Status getStatus() {
        return status;
    }

    public MessageContent getContent() {
        return content;
    }

    public enum Status {
        SUCCESS(0), UPDATING(1), FAILED(2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
