/*
 * Adds the reset-password flow to the password-login view model: check that the account exists,
 * request an SMS code, then reset the password with that code. A timer started in onCreate reads
 * the last successful send time on each tick. It allows sendCode at most once per 60 seconds and
 * publishes the elapsed seconds. Subclasses supply the SDK wiring through the abstract hooks and
 * pass SDK results to handleMobEvent. handleMobEvent clears sending and records the send time.
 */
package com.github.pelrivio.login

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.Logger
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.utils.AppUtils
import org.json.JSONObject

abstract class ResetPhonePasswordViewModel : LoginByPasswordViewModel() {
    val code = MutableLiveData<String>()
    val onUserNotExist = MutableLiveData<Event<Unit>>()
    val onDownCount = MutableLiveData<Event<Int>>()
    val onPasswordEmpty = MutableLiveData<Event<Unit>>()
    val onCodeError = MutableLiveData<Event<Unit>>()
    val onCodeResendRequired = MutableLiveData<Event<Unit>>()

    /**
     * Starts false, so sendCode does nothing until the timer's first tick has run.
     */
    private var canSendCode = false
    private val sendCodeTimer: AbstractTimer = object : AbstractTimer(true) {
        override fun onTick() {
            val lastSendTime = MKMP.instance.getMMKV().decodeLong(LoginUtil.MMKV_KEY_SMS_LAST_SEND_TIME)
            // Whole seconds since the last recorded send. For a send 45 s ago, duration is 45,
            // canSendCode is false and onDownCount receives 45, which is the elapsed time, not the
            // time left. At 60 or more, sending is allowed again.
            val duration = (System.currentTimeMillis() - lastSendTime) / 1000
            canSendCode = duration >= 60
            onDownCount.value = Event(duration.toInt())
        }
    }

    val sending = MutableLiveData<Boolean>()
    val resetting = MutableLiveData<Boolean>()
    val onCodeSentResult = MutableLiveData<Event<Boolean>>()
    val onResetSuccess = MutableLiveData<Event<Unit>>()
    val onResetFail = MutableLiveData<Event<String>>()


    /**
     * Paired with onDestroy, which stops the timer and unregisters the handler.
     */
    override fun onCreate(owner: LifecycleOwner) {
        sendCodeTimer.start(0, 1000)
        registerEventHandler()
    }

    abstract fun registerEventHandler()

    override fun onDestroy(owner: LifecycleOwner) {
        sendCodeTimer.stop()
        unregisterEventHandler()
    }

    abstract fun unregisterEventHandler()

    /**
     * Checks run in the order phone format, code, password, and only the first failure is
     * reported. The request goes out only when all three pass, and resetting stays true until the
     * reply.
     */
    fun reset() {
        if (!AppUtils.isPhoneNumRight(phone.value, true)) {
            onPhoneNumError.value = Event(Unit)
        } else if (TextUtils.isEmpty(code.value)) {
            onCodeError.value = Event(Unit)
        } else if (TextUtils.isEmpty(password.value)) {
            onPasswordEmpty.value = Event(Unit)
        } else {
            resetting.value = true
            MKMP.instance.api().resetPasswordByCode(phone.value!!, password.value!!, code.value!!, object : SimpleRespCallback {
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    resetting.value = false
                    if (success) {
                        onResetSuccess.value = Event(Unit)
                    } else {
                        onResetFail.value = Event(msg)
                    }
                }
            })
        }
    }

    fun sendCode() {
        // Calls inside the 60-second window return silently and raise no event.
        if (!canSendCode) return
        if (AppUtils.isPhoneNumRight(phone.value, true)) {
            sending.value = true
            // After a successful existence check, sending stays true until handleMobEvent clears
            // it. Only the user-not-found branch clears it here.
            MKMP.instance.api().isUserExists(phone.value!!, object : SimpleRespCallback {
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    if (success) {
                        getVerificationCode(phone.value!!)
                    } else {
                        sending.value = false
                        onUserNotExist.value = Event(Unit)
                    }
                }
            })
        } else {
            onPhoneNumError.value = Event(Unit)
        }
    }

    abstract fun getVerificationCode(phone: String)

    /**
     * 处理Mob事件
     */
    protected fun handleMobEvent(event: Int, result: Int, data: Any?) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            if (data is Throwable) { // 错误
                sending.value = false
                val message = data.message ?: return@post
                try {
                    val obj = JSONObject(message)
                    Logger.e("LoginViewModel", "mob error: $obj")
                    val status = obj.getInt("status")
                    // 467 asks for a resend, 468 reports a wrong code and 457 or 603 a bad phone
                    // number. Every other status, listed or not, reports a failed send.
                    when (status) {
                        465,
                        463 -> onCodeSentResult.value = Event(false)
                        467 -> onCodeResendRequired.value = Event(Unit)
                        468 -> onCodeError.value = Event(Unit)
                        457, 603 -> onPhoneNumError.value = Event(Unit)
                        472 -> onCodeSentResult.value = Event(false)
                        477 -> onCodeSentResult.value = Event(false)
                        478 -> onCodeSentResult.value = Event(false)
                        464 -> onCodeSentResult.value = Event(false)
                        else -> {
                            Logger.e("LoginViewModel", "Mob平台受限了")
                            onCodeSentResult.value = Event(false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Only event 2 is handled here. A result of -1 counts as a successful send and
                // stores the time that the countdown timer reads.
                if (event == 2) { // 验证码已发送
                    sending.value = false
                    if (result == -1) {
                        MKMP.instance.getMMKV().encode(LoginUtil.MMKV_KEY_SMS_LAST_SEND_TIME, System.currentTimeMillis())
                    }
                    onCodeSentResult.value = Event(result == -1)
                }
            }
        }
    }
}
