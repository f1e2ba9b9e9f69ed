package io.rong.imlib.model;

/** Stand-in for the IM SDK's message content base, which no registry serves. */
public abstract class MessageContent {
}
