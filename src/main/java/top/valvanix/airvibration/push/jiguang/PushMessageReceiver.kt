/*
 * Receives JPush callbacks and routes them. Custom in-app messages and arrived notifications both
 * go through processCustomMessage. It parses the extras JSON into a PushEvent with the app's
 * shared Gson, labels it with the JPush platform and passes it to PushMsgHandler. Alias, tag,
 * tag-check and mobile-number operation results are forwarded to the PushOperatorHandler singleton
 * before the base implementation runs.
 */
package top.valvanix.airvibration.push.jiguang

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import cn.wandersnail.commons.util.Logger

import java.util.HashMap

import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.entity.PushEvent
import top.valvanix.airvibration.push.PushMsgHandler

/**
 * 极光推送消息接收
 */
class PushMessageReceiver : JPushMessageReceiver() {
    companion object {
        private val TAG = "PushMessageReceiver"
        private val msgMap = HashMap<String, Long>()
    }

    /**
     * 处理自定义推送消息
     * @param isNotify true为通知栏消息，false为应用内消息
     */
    private fun processCustomMessage(context: Context?, isNotify: Boolean, msgId: String, title: String?, msgContent: String?, extras: String?) {
        Logger.d(TAG, "isNotify = $isNotify, msgId = $msgId, title = $title, msgContent = $msgContent, extras = $extras")
        // When a message has no extras it is only logged and never dispatched.
        if (extras != null) {
            try {
                val pushEvent = MyApplication.gson.fromJson(extras, PushEvent::class.java)
                // Gson can yield null, for example on empty input, so dispatch happens only when
                // parsing produced an object.
                if (pushEvent != null) {
                    // The platform label is set before handing off, so the handler always receives
                    // an event already marked as coming from JPush.
                    pushEvent.pushPlatform = "极光推送"
                    PushMsgHandler.handleMsg(context, pushEvent, extras)
                }
            } catch (e: Exception) {
                // Malformed extras are logged and the message is dropped, so a bad payload cannot
                // break the receiver callback.
                Logger.e(TAG, "解析推送消息失败", e)
            }
        }
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        // The result goes to the shared handler first, then to the SDK's default handling.
        PushOperatorHandler.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        PushOperatorHandler.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // A null message is ignored; custom messages are passed with isNotify false.
        customMessage?.apply {
            processCustomMessage(context, false, messageId, title, message, extra)
        }
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        PushOperatorHandler.getInstance().onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage) {
        Logger.e(TAG, "[onNotifyMessageArrived] $notificationMessage")
        // Notifications take the same path with isNotify true, using their extras as the event
        // payload.
        processCustomMessage(context, true, notificationMessage.msgId, notificationMessage.notificationTitle, notificationMessage.notificationContent, notificationMessage.notificationExtras)
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        PushOperatorHandler.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }
}
