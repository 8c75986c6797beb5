/*
 * Routes decoded push messages to vibration actions, acting on each message only once. handleMsg
 * filters by app id, login state and a duplicate check, then dispatches by msgType: startVibrate
 * goes to handleVibrateEvent, the stop and status types go to handleNotifyEvent, and other types
 * are dropped. Each handler records the message in handledMsgNoMap, which isMsgHandled checks on
 * later deliveries. The handler then either posts a VibrateMsg over EventBus to a live
 * ShareActivity or opens a screen.
 */
package top.valvanix.airvibration.push

import android.content.Context
import android.content.Intent

import cn.wandersnail.commons.base.ActivityStack
import cn.wandersnail.commons.util.Logger

import com.google.gson.JsonParser

import galbedex.lib.utils.AppUtils

import org.greenrobot.eventbus.EventBus

import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.entity.PushEvent
import top.valvanix.airvibration.entity.VibrateMsg
import top.valvanix.airvibration.ui.share.ShareActivity
import top.valvanix.airvibration.ui.splash.SplashActivity
import top.valvanix.airvibration.utils.JumpUtils

object PushMsgHandler {
    private const val TAG = "PushMsgMgr"
    /**
     * Keys are msgNo followed by msgType (a null type appends "null"). Values are the message's
     * pushTime, which the five-minute pruning uses.
     */
    private val handledMsgNoMap = HashMap<String, Long>()

    private fun isMsgHandled(pushEvent: PushEvent): Boolean {
        val msgNo = pushEvent.msgNo ?: ""
        val pushTime = pushEvent.pushTime ?: 0L
        val msgNoKey = msgNo + pushEvent.msgType
        // A message without a msgNo or a positive pushTime is never reported as handled, so such
        // messages are never deduplicated.
        return if (msgNo.isNotEmpty() && pushTime > 0 && handledMsgNoMap[msgNoKey] != null) {
            Logger.w(
                TAG,
                "消息【$msgNo，${pushEvent.msgType}, ${pushEvent.pushPlatform}】已处理，忽略"
            )
            true
        } else {
            Logger.d(TAG, "消息【$msgNo，${pushEvent.msgType}，${pushEvent.pushPlatform}】未处理")
            false
        }
    }

    private fun markMsgHandled(pushEvent: PushEvent) {
        val msgNo = pushEvent.msgNo
        val pushTime = pushEvent.pushTime ?: 0L
        if (!msgNo.isNullOrEmpty() && pushTime > 0) {
            handledMsgNoMap[msgNo + pushEvent.msgType] = pushTime
            Logger.d(TAG, "标记已处理：$msgNo")
        }
        // Drop records older than five minutes
        handledMsgNoMap.entries.iterator().apply {
            while (hasNext()) {
                val now = System.currentTimeMillis()
                // Age is measured from each entry's pushTime, not from when it was marked, so an
                // entry pushed 301000 ms ago is removed.
                if (now - next().value > 5 * 60 * 1000) {
                    remove()
                }
            }
        }
    }

    private fun shareActivityActive(): Boolean {
        return ActivityStack.getInstance().getActivity(ShareActivity::class.java.name) != null
    }

    private fun startSplash(context: Context) {
        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun handleVibrateEvent(context: Context?, pushEvent: PushEvent, origin: String) {
        if (JumpUtils.isMainActive) {
            val halfInfo = MyApplication.instance.halfInfo
            // Only the sender whose id is stored in halfInfo gets through. A null halfInfo rejects
            // any sender except one with a null from.
            if (halfInfo?.id != pushEvent.from) {
                Logger.d(TAG, "消息不是来自对象，忽略")
                return
            }
            if (!pushEvent.isValid()) return
            // The message is marked before parsing, so a missing or non-numeric mode, which throws
            // into handleMsg's catch, still leaves it recorded.
            markMsgHandled(pushEvent)
            val jsonObject = JsonParser.parseString(origin).asJsonObject
            val mode = jsonObject.get("mode").asString.toInt()
            if (shareActivityActive()) {
                EventBus.getDefault().post(VibrateMsg(pushEvent.msgType!!, mode))
            } else {
                context?.let {
                    JumpUtils.goShare(it, mode)
                }
            }
        } else {
            // When the main screen is not active, the app opens at the splash screen instead, with
            // no sender or freshness check and no marking, so a redelivery is handled again.
            context?.let { startSplash(it) }
        }
    }

    private fun handleNotifyEvent(pushEvent: PushEvent) {
        if (shareActivityActive() && pushEvent.isValid()) {
            markMsgHandled(pushEvent)
            EventBus.getDefault().post(VibrateMsg(pushEvent.msgType!!))
        }
    }

    fun handleMsg(context: Context?, pushEvent: PushEvent, origin: String) {
        // If context is null, the package name comes from AppUtils instead.
        if ((context?.packageName ?: AppUtils.getPackageName()) == pushEvent.appId &&
            !isMsgHandled(pushEvent) && AppUtils.isLoggedIn()
        ) {
            try {
                when (pushEvent.msgType) {
                    "startVibrate" -> {
                        handleVibrateEvent(context, pushEvent, origin)
                    }

                    "stopVibrate",
                    "notifyStopped",
                    "notifyRunning" -> {
                        handleNotifyEvent(pushEvent)
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "解析推送消息失败", e)
            }
        }
    }
}
