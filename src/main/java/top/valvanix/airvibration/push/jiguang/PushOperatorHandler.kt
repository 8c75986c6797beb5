/*
 * Logs each result of a JPush alias, tag, tag check or mobile number operation with its sequence
 * number, error code and payload. Safe calls make a null message log each value as null instead of
 * throwing. The companion holds one eagerly built instance and the constructor is private, so
 * callers reach it only through getInstance.
 */
package top.valvanix.airvibration.push.jiguang

import android.content.Context
import cn.jpush.android.api.JPushMessage
import cn.wandersnail.commons.util.Logger

/**
 * Results of JPush alias/tag/mobile-number operations, handed over by PushMessageReceiver; they
 * are logged.
 */
class PushOperatorHandler private constructor() {

    fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        Logger.d(TAG, "alias: sequence = ${jPushMessage?.sequence}, errorCode = ${jPushMessage?.errorCode}, alias = ${jPushMessage?.alias}")
    }

    fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        Logger.d(TAG, "tags: sequence = ${jPushMessage?.sequence}, errorCode = ${jPushMessage?.errorCode}, tags = ${jPushMessage?.tags}")
    }

    fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        Logger.d(TAG, "check tag: sequence = ${jPushMessage?.sequence}, errorCode = ${jPushMessage?.errorCode}, tags = ${jPushMessage?.tags}")
    }

    fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        Logger.d(TAG, "mobile number: sequence = ${jPushMessage?.sequence}, errorCode = ${jPushMessage?.errorCode}, mobileNumber = ${jPushMessage?.mobileNumber}")
    }

    companion object {
        private const val TAG = "PushOperatorHandler"
        private val instance = PushOperatorHandler()

        /**
         * JvmStatic lets Java call PushOperatorHandler.getInstance() without naming Companion.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
