package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for the IM SDK's text content, which no registry serves. */
public class TextMessage extends MessageContent {
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
