/*
 * Shared login helpers: choosing the SMS SDK app and template, turning SDK send and verify events
 * into toasts and callback calls, and managing the stored auto-login flag. A successful password
 * login writes the auto_login key, tryAutoLogin reads it to decide whether to try a token login,
 * and logout removes it. initMobSdk hands over a key and secret at most once per process.
 */
package com.github.pelrivio.login

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import galbedex.lib.MKMP
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.utils.AppUtils
import org.json.JSONObject

object LoginUtil {
    /**
     * 上次请求短信验证码的时间，小于60秒不允许再发送
     */
    const val MMKV_KEY_SMS_LAST_SEND_TIME = "sms_last_send_time"
    const val MMKV_KEY_AUTO_LOGIN = "auto_login"
    /** Mob sdk是否初始化过 */
    var isMobInited = false
        private set

    /**
     * 获取短信验证用的模板，没设置返回空字符串
     */
    fun getMobSMSTmpCode(appKey: String?): String {
        // A key equal to the default app's key selects the default template. A null key or any
        // other key falls back to the configured app's template. A missing template on either path
        // yields an empty string.
        return if (appKey != null && appKey == AppUtils.defaultMobApp?.appKey) {
            AppUtils.defaultMobApp?.tempCode ?: ""
        } else AppUtils.appConfig?.mobTechApp?.tempCode ?: ""
    }

    /**
     * 处理Mob事件
     */
    fun handleMobEvent(event: Int, result: Int, data: Any?, callback: VerifyCodeHandleCallback) {
        // All handling is posted to the main thread, so callback methods and toasts run there
        // whatever thread reports the event.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            if (data is Throwable) { // 错误
                callback.dismissSending()
                val message = data.message ?: return@post
                // A message that is not JSON or has no integer status throws and is only printed,
                // so the user sees no toast.
                try {
                    val obj = JSONObject(message)
                    Logger.e("LoginViewModel", "mob error: $obj")
                    val status = obj.getInt("status")
                    when (status) {
                        // Expired code, wrong code and bad phone format have their own message;
                        // the send limits and any unlisted status say the code was not sent.
                        463, 464, 465, 472, 477, 478 -> promptSendFailed()

                        467 -> ToastUtils.showShort("验证码已过期，请重新获取")
                        468 -> ToastUtils.showShort("验证码错误")
                        457, 603 -> ToastUtils.showShort("手机号格式错误")
                        else -> {
                            Logger.e("LoginViewModel", "Mob平台受限了")
                            promptSendFailed()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // The event and result codes come from the callback. Events that match neither
                // code are ignored.
                if (event == callback.getVerificationEventCode()) {
                    callback.dismissSending()
                    if (result == callback.resultCompleteCode()) { //已经发出
                        promptSuccess(callback)
                    } else {
                        promptSendFailed()
                    }
                } else if (event == callback.submitVerificationEventCode()) {
                    if (result == callback.resultCompleteCode()) {
                        callback.onVerifySuccess()
                    } else {
                        callback.onVerifyError()
                        ToastUtils.showShort("验证码错误")
                    }
                }
            }
        }
    }

    /**
     * 提示验证码已发送，并通知回调
     */
    private fun promptSuccess(callback: VerifyCodeHandleCallback) {
        ToastUtils.showShort("验证码已发送")
        callback.onSendSuccess()
    }

    /**
     * 提示验证码发送失败
     */
    private fun promptSendFailed() {
        ToastUtils.showShort("验证码发送失败，请稍后再试")
    }

    fun initMobSdk(callback: (appKey: String, appSecret: String) -> Unit) {
        // Skipped until the policy is agreed, so a later call made after agreement still does the
        // work.
        if (!isMobInited && MKMP.instance.isPolicyAgreed()) {
            val mob = AppUtils.appConfig?.mobTechApp
            // The configured app is used only when both its key and its secret are non-empty;
            // otherwise the default app is used.
            val app = if (TextUtils.isEmpty(mob?.appKey) || TextUtils.isEmpty(mob?.appSecret)) {
                AppUtils.defaultMobApp!!
            } else mob!!
            callback(app.appKey!!, app.appSecret!!)
            // Set after the callback, so if the callback throws, the next call tries again.
            isMobInited = true
        }
    }

    fun logout() {
        // Removing the flag means a later tryAutoLogin skips the token request.
        MKMP.instance.getMMKV().remove(MMKV_KEY_AUTO_LOGIN)
        AppUtils.clearLoginRespData()
        MKMP.instance.api().logout()
    }

    fun tryAutoLogin(callback: (success: Boolean) -> Unit) {
        // 如果没有标记过自动登录，则不自动请求网络
        if (MKMP.instance.getMMKV().decodeBool(MMKV_KEY_AUTO_LOGIN)) {
            MKMP.instance.api().loginByToken(object : SimpleRespCallback {
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    callback(success)
                }
            })
        } else {
            // Posted rather than called inline, so in this branch the callback runs on the main
            // thread after tryAutoLogin returns.
            Handler(Looper.getMainLooper()).post { callback(false) }
        }
    }
}
