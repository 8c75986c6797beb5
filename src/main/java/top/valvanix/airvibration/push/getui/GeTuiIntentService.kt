/*
 * Receives pass-through messages from the GeTui push SDK, decodes the payload JSON into a
 * PushEvent, tags it with its platform and passes it to PushMsgHandler on the main thread.
 */
package top.valvanix.airvibration.push.getui

import android.content.Context
import android.os.Handler
import android.os.Looper

import cn.wandersnail.commons.util.Logger

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTTransmitMessage

import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.entity.PushEvent
import top.valvanix.airvibration.push.PushMsgHandler

/**
 * 继承 GTIntentService 接收来自个推的消息和 ClientID
 */
class GeTuiIntentService : GTIntentService() {

    /**
     * Bound to the main looper, so handleMsg and its shared map run on the main thread when called
     * from here.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        Logger.i(TAG, "收到CID: $clientId")
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage) {
        try {
            // Payload bytes are decoded with the platform default charset.
            val message = String(msg.payload)
            Logger.d(TAG, "透传消息: $message")
            // Gson returns null for empty input, which the let below skips; malformed JSON throws
            // into the catch.
            val pushMessage: PushEvent? = MyApplication.gson.fromJson(message, PushEvent::class.java)
            pushMessage?.let {
                handler.post {
                    it.pushPlatform = "个推"
                    PushMsgHandler.handleMsg(context, it, message)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "解析推送消息失败", e)
        }
    }

    companion object {
        private const val TAG = "GeTuiIntentService"
    }
}
