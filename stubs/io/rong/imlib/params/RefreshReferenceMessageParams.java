package io.rong.imlib.params;

import io.rong.imlib.model.ConversationIdentifier;

import java.util.List;

/** Stand-in for the IM SDK's refresh-reference parameters, which no registry serves: a data holder. */
public class RefreshReferenceMessageParams {
    private final ConversationIdentifier identifier;
    private final List<String> messageUIds;

    public RefreshReferenceMessageParams(ConversationIdentifier identifier, List<String> messageUIds) {
        this.identifier = identifier;
        this.messageUIds = messageUIds;
    }

    public ConversationIdentifier getIdentifier() {
        return identifier;
    }

    public List<String> getMessageUIds() {
        return messageUIds;
    }
}
