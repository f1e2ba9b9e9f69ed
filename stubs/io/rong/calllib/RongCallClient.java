package io.rong.calllib;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the call SDK's client, which no registry serves: it keeps the multi-platform video
 * view set for each user.
 */
public class RongCallClient {
    private final Map<String, View> multiPlatformVideoViews = new HashMap<>();

    /** Keeps the view as the user's; returns 0, success. */
    public int setMultiPlatformVideoView(String userId, String tag, View view) {
        multiPlatformVideoViews.put(userId, view);
        return 0;
    }

    public View getMultiPlatformVideoView(String userId) {
        return multiPlatformVideoViews.get(userId);
    }
}
