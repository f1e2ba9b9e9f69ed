package io.rong.push;

/**
 * Stand-in for the vendor push SDK's client, which no registry serves. It keeps the one armed
 * PushEventListener; the start and the tests hand pushes to the listener it returns.
 */
public class RongPushClient {
    private static PushEventListener pushEventListener;

    public static void setPushEventListener(PushEventListener listener) {
        pushEventListener = listener;
    }

    public static PushEventListener getPushEventListener() {
        return pushEventListener;
    }

    /** The conversation a push belongs to. */
    public enum ConversationType {
        NONE, PRIVATE, GROUP, CHATROOM, SYSTEM
    }
}
