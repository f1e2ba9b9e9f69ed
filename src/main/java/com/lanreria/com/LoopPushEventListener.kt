/*
 * Turns RongCloud push events into app behaviour: an incoming-call push shows a call prompt, other
 * call signalling cancels it, switched-off news pushes are dropped, and the rest become local
 * notifications through MessageNotifier. Both the arrival path and the tap path run the push
 * through resolve, which reads objectName and, for command messages, the pushData JSON, then
 * builds a PushLink. Because both paths share resolve, the notification and its tap intent get the
 * same target, conversation type and deep-link flag. The only outside state read is the Flutter
 * shared-preferences news switch, and the token and push-state callbacks only log.
 */
package com.lanreria.com

import android.content.Context
import android.content.Intent
import android.util.Log
import io.rong.push.PushEventListener
import io.rong.push.PushType
import io.rong.push.TokenBean
import io.rong.push.notification.PushNotificationMessage
import org.json.JSONObject

/**
 * 融云推送事件监听。
 *
 * 策略：远程推送 → 本地通知；来电 → 来电提示；其他通话信令 → 撤掉来电提示。
 */
class LoopPushEventListener : PushEventListener {

    companion object {
        private const val TAG = "LoopPush"
        private const val CALL_INVITE = "RC:VCInvite"
        private const val CALL_PREFIX = "RC:VC"
        private const val COMMAND_MESSAGE = "RC:CmdMsg"
        private const val CMD_MSG_REMINDER = "msgReminder"
        private const val CMD_IMPORTANT_REMINDER = "importantReminder"
        private const val CMD_VS_START = "vsStart"
        private const val CMD_VS_END = "vsEnd"
        private const val CMD_GLOBAL_NEWS = "globalNews"

        private const val FLUTTER_PREFS = "FlutterSharedPreferences"
        private const val PREF_NEWS_OFF = "flutter.newsNotificationOff"
    }

    override fun preNotificationMessageArrived(
        context: Context?,
        pushType: PushType?,
        message: PushNotificationMessage?,
    ): Boolean {
        // Returning true means this listener has dealt with the push. Returning false means it
        // does not show anything itself, as with the empty title and body case below.
        if (context == null || message == null) return false

        val oName = message.objectName.orEmpty()
        Log.i(TAG, "preNotificationMessageArrived type=$pushType oName=$oName")

        // 来电 → 来电提示。
        if (oName.equals(CALL_INVITE, ignoreCase = true)) {
            // An empty senderId falls back to targetId, but an empty targetId is kept as it is, so
            // caller can be an empty string.
            val caller = message.senderId?.takeIf { it.isNotEmpty() } ?: message.targetId ?: ""
            val callName = message.pushTitle?.takeIf { it.isNotEmpty() }
                ?: message.senderName?.takeIf { it.isNotEmpty() }
                ?: "蓝泡泡"
            val callBody = message.pushContent?.takeIf { it.isNotEmpty() } ?: "您有一通来电"
            // 语音/视频来电共用同一 ObjectName，通话类型取 PushData 的 video 字段，头像取 avatar。
            val pushData = message.pushData
            var isVideo = false
            var callerAvatar = ""
            // Only the JSONObject constructor can throw here, because optBoolean and optString
            // fall back to defaults. Bad JSON therefore leaves both isVideo and callerAvatar at
            // their defaults together.
            if (!pushData.isNullOrEmpty()) {
                runCatching {
                    val data = JSONObject(pushData)
                    isVideo = data.optBoolean("video", false)
                    callerAvatar = data.optString("avatar", "")
                }
            }
            // 兜底：推送文案带"视频"也视为视频来电。
            if (!isVideo && (callBody.contains("视频") || callName.contains("视频"))) isVideo = true
            IncomingCallNotifier.showIncomingCall(context, caller, callName, callBody, callerAvatar, isVideo)
            return true // 来电仅来电提示，不发通知栏通知
        }

        // 其他通话信令到达，撤掉来电提示。
        if (oName.startsWith(CALL_PREFIX, ignoreCase = true)) {
            IncomingCallNotifier.cancel(context)
            return true
        }

        // resolve must run before the news check, because isNews is only known after pushData has
        // been parsed.
        val link = resolve(message)

        // 「资讯提示」总开关：关掉后丢弃关于新资讯(globalNews)的推送。其他推送不受影响。
        if (link.isNews && newsSwitchedOff(context)) {
            Log.i(TAG, "news push dropped: 资讯 switched off")
            return true
        }

        // 没有标题且没有正文，不自行展示。
        if (link.title == null && link.body == null) return false

        // 其余转成本地通知。
        MessageNotifier.showMessage(
            context,
            title = link.title ?: "蓝泡泡",
            body = link.body ?: "",
            targetId = link.targetId,
            conversationType = link.conversationType,
            deepLink = link.deepLink,
            messageUId = link.messageUId,
            sentTime = link.sentTime,
            newsType = link.newsType,
        )
        return true
    }

    /** 资讯总开关，开关值由 Flutter 写入共享偏好，默认不关闭。 */
    private fun newsSwitchedOff(context: Context): Boolean {
        // A missing key reads as false, so news stays on until Flutter writes true.
        return context.getSharedPreferences(FLUTTER_PREFS, Context.MODE_PRIVATE)
            .getBoolean(PREF_NEWS_OFF, false)
    }

    /** 解析后的推送要素，供通知展示与点击跳转使用。 */
    private class PushLink(
        val title: String?,
        val body: String?,
        val targetId: String,
        val conversationType: String,
        val deepLink: Boolean,
        val messageUId: String,
        val sentTime: Long,
        val newsType: String,
        val isNews: Boolean,
    )

    /**
     * 从推送中解析标题、正文、跳转目标与深链标记。
     *
     * 深链：聊天消息一律带 deep-link；命令消息仅提醒模板（有消息 UID）和 VS 模板（有目标 id）带 deep-link。
     */
    private fun resolve(message: PushNotificationMessage): PushLink {
        val oName = message.objectName.orEmpty()

        // RC:CmdMsg 从 pushData 解析命令名、消息 UID、目标、newsType 与发送时间：
        //  - 消息提醒模板 name=msgReminder/importantReminder；
        //  - VS 模板 name=vsStart/vsEnd；
        //  - 资讯 name=globalNews：newsType 写入通知。
        val isCmd = oName.equals(COMMAND_MESSAGE, ignoreCase = true)
        var cmdName = ""
        var deepLinkUid = ""
        var cmdTargetId = ""
        var cmdTargetType = ""
        var newsType = ""
        var msgTimestamp = 0L
        val pushData = message.pushData
        /**
         * If pushData is not valid JSON, every field keeps its default. cmdName then stays empty,
         * so the push is treated as a plain command: title "蓝泡泡", no deep link and no news type.
         */
        if (isCmd && !pushData.isNullOrEmpty()) {
            runCatching {
                val obj = JSONObject(pushData)
                cmdName = obj.resolveStr("name")
                deepLinkUid = obj.resolveStr("rc_msg_id", "rcMsgId")
                cmdTargetId = obj.resolveStr("target_id", "targetId", "groupId", "group_id")
                cmdTargetType = obj.resolveStr("target_type", "targetType")
                newsType = obj.resolveStr("newsType", "news_type")
                // pushData 的 rcMsgTimestamp 为发送时间
                msgTimestamp = obj.resolveLong("rcMsgTimestamp", "rc_msg_timestamp")
            }
        }

        val isMsgReminder = cmdName == CMD_MSG_REMINDER
        val isImportantReminder = cmdName == CMD_IMPORTANT_REMINDER
        val isReminderTemplate = isMsgReminder || isImportantReminder
        val isVsTemplate = cmdName == CMD_VS_START || cmdName == CMD_VS_END
        // 仅资讯模板把 newsType 写入通知。
        val linkNewsType = if (cmdName == CMD_GLOBAL_NEWS) newsType else ""

        // 仅对 RC:CmdMsg 打一次调试日志：
        if (isCmd) {
            Log.i(
                TAG,
                "cmd parse: name='" + cmdName +
                    "' uid='" + deepLinkUid +
                    "' tId='" + cmdTargetId +
                    "' tType='" + cmdTargetType +
                    "' ts=" + msgTimestamp +
                    " newsType='" + newsType +
                    "' hasPushData=" + (!pushData.isNullOrEmpty()) +
                    " deepLink=" + (isReminderTemplate && deepLinkUid.isNotEmpty())
            )
        }

        /**
         * A non-empty pushTitle always wins. Otherwise the template picks the title, and other
         * commands use the app name. Chat pushes use senderName, which may give null.
         */
        val title = message.pushTitle?.takeIf { it.isNotEmpty() } ?: when {
            isImportantReminder -> "重要消息提醒"
            isMsgReminder -> "稍后提醒"
            isVsTemplate -> "VS 投票"
            isCmd -> "蓝泡泡"
            else -> message.senderName?.takeIf { it.isNotEmpty() }
        }

        val targetId = message.targetId?.takeIf { it.isNotEmpty() } ?: message.senderId ?: ""
        // 提醒/VS 模板有 target_id 时用它覆盖。
        val resolvedTargetId = if ((isReminderTemplate || isVsTemplate) && cmdTargetId.isNotEmpty()) {
            cmdTargetId
        } else {
            targetId
        }
        /**
         * A reminder without target_type uses the SDK conversation type name. runCatching turns
         * any failure while reading it into an empty string.
         */
        val convType = when {
            isReminderTemplate && cmdTargetType.isNotEmpty() -> cmdTargetType
            // vsStart/vsEnd 没下发 target_type 时按群处理。
            isVsTemplate -> cmdTargetType.ifEmpty { "GROUP" }
            else -> runCatching { message.conversationType?.name }.getOrNull() ?: ""
        }

        val body = message.pushContent?.takeIf { it.isNotEmpty() }
        // 聊天消息一律深链；提醒模板需有消息 UID，VS 模板需有目标 id。
        val deepLink = isChatMessage(oName) ||
            (isReminderTemplate && deepLinkUid.isNotEmpty()) ||
            (isVsTemplate && cmdTargetId.isNotEmpty())

        return PushLink(
            title = title, body = body, targetId = resolvedTargetId,
            conversationType = convType, deepLink = deepLink,
            messageUId = deepLinkUid, sentTime = msgTimestamp,
            newsType = linkNewsType,
            isNews = cmdName == CMD_GLOBAL_NEWS,
        )
    }

    /** 真实聊天消息（非命令，且不以 Ntf/Sts 结尾），点击需 deep-link 跳转。 */
    private fun isChatMessage(objectName: String): Boolean {
        // A push with no objectName counts as a chat message and is therefore deep-linked.
        if (objectName.isEmpty()) return true
        if (objectName.equals(COMMAND_MESSAGE, ignoreCase = true)) return false
        return !objectName.endsWith("Ntf", ignoreCase = true) &&
            !objectName.endsWith("Sts", ignoreCase = true)
    }

    override fun onNotificationMessageClicked(
        context: Context?,
        pushType: PushType?,
        message: PushNotificationMessage?,
    ): Boolean {
        if (context == null || message == null) return false
        val oName = message.objectName.orEmpty()
        Log.i(TAG, "onNotificationMessageClicked type=$pushType oName=$oName")

        // 通话类通知点击不带目标与深链。
        val intent = if (oName.startsWith(CALL_PREFIX, ignoreCase = true)) {
            MessageNotifier.tapIntent(context, "", "", "", deepLink = false)
        } else {
            val link = resolve(message)
            MessageNotifier.tapIntent(
                context,
                title = link.title ?: "蓝泡泡",
                targetId = link.targetId,
                conversationType = link.conversationType,
                deepLink = link.deepLink,
                messageUId = link.messageUId,
                sentTime = link.sentTime,
                newsType = link.newsType,
            )
        }
        // If startActivity throws, the failure is logged and false is returned instead of letting
        // the exception escape.
        return runCatching {
            context.startActivity(intent)
            true
        }.getOrElse {
            Log.w(TAG, "onNotificationMessageClicked: start failed", it)
            false
        }
    }

    override fun onThirdPartyPushState(pushType: PushType?, action: String?, resultCode: Long) {
        Log.i(TAG, "onThirdPartyPushState type=$pushType action=$action code=$resultCode")
    }

    override fun onTokenReceived(pushType: PushType?, token: String?) {
        Log.i(TAG, "onTokenReceived type=$pushType tokenLen=${token?.length ?: 0}")
    }

    // 原样上报全部 token。
    override fun onStartTokenReport(tokenBeans: List<TokenBean>?): List<TokenBean>? {
        Log.i(TAG, "onStartTokenReport count=${tokenBeans?.size ?: 0}")
        return tokenBeans
    }

    override fun onTokenReportResult(pushType: PushType?, resultCode: Int, reportedPushType: PushType?, token: String?) {
        Log.i(TAG, "onTokenReportResult(4) type=$pushType code=$resultCode")
    }

    /**
     * Each overload only logs the push type and result code, and ignores the token and extra data.
     */
    override fun onTokenReportResult(pushType: PushType?, resultCode: Int, reportedPushType: PushType?, token: String?, extra: String?) {
        Log.i(TAG, "onTokenReportResult(5) type=$pushType code=$resultCode")
    }

    override fun onTokenReportResult(
        pushType: PushType?,
        resultCode: Int,
        reportedPushType: PushType?,
        token: String?,
        extra: String?,
        ext: Map<String, String>?,
    ) {
        Log.i(TAG, "onTokenReportResult(6) type=$pushType code=$resultCode")
    }

    override fun onGetTokenError(pushType: PushType?, errorCode: Long, msg: String?) {
        Log.w(TAG, "onGetTokenError type=$pushType code=$errorCode msg=$msg")
    }

    /**
     * Nothing happens after arrival, since all handling takes place in
     * preNotificationMessageArrived.
     */
    override fun afterNotificationMessageArrived(
        context: Context?,
        pushType: PushType?,
        message: PushNotificationMessage?,
    ) = Unit
}

/**
 * Returns the first non-empty value among the keys, in the order given. For example,
 * {"rc_msg_id":"","rcMsgId":"abc"} gives "abc", and no match gives an empty string.
 */
private fun JSONObject.resolveStr(vararg keys: String): String {
    for (key in keys) {
        val v = optString(key, "")
        if (v.isNotEmpty()) return v
    }
    return ""
}

/**
 * Tries each key first as a number and then as a parsed string, and treats 0 as missing. A 0 under
 * the first key therefore lets the next key be tried, and a real 0 cannot be told apart from
 * absence.
 */
private fun JSONObject.resolveLong(vararg keys: String): Long {
    for (key in keys) {
        val v = optLong(key, 0L)
        if (v != 0L) return v
        optString(key, "").toLongOrNull()?.let { if (it != 0L) return it }
    }
    return 0L
}
