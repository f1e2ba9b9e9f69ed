package io.rong.imlib.params;

import io.rong.imlib.model.MessageContent;

/** Stand-in for the IM SDK's modify-message parameters, which no registry serves: a data holder. */
public class ModifyMessageParams {
    private final String messageUId;
    private final MessageContent messageContent;

    public ModifyMessageParams(String messageUId, MessageContent messageContent) {
        this.messageUId = messageUId;
        this.messageContent = messageContent;
    }

    public String getMessageUId() {
        return messageUId;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }
}
