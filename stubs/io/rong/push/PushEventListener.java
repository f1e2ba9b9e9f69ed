package io.rong.push;

import android.content.Context;

import io.rong.push.notification.PushNotificationMessage;

import java.util.List;
import java.util.Map;

/** Stand-in for the vendor push SDK's listener interface, which no registry serves. */
public interface PushEventListener {
    /** Returns true when the app shows the push itself, false to leave it to the SDK. */
    boolean preNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    void afterNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    void onThirdPartyPushState(PushType pushType, String action, long resultCode);

    void onTokenReceived(PushType pushType, String token);

    /** Returns the tokens to report. */
    List<TokenBean> onStartTokenReport(List<TokenBean> tokenBeans);

    void onTokenReportResult(PushType pushType, int resultCode, PushType reportedPushType, String token);

    void onTokenReportResult(PushType pushType, int resultCode, PushType reportedPushType, String token, String extra);

    void onTokenReportResult(PushType pushType, int resultCode, PushType reportedPushType, String token, String extra,
                             Map<String, String> ext);

    void onGetTokenError(PushType pushType, long errorCode, String msg);
}
