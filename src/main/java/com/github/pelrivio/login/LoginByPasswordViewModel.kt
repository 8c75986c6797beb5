/*
 * Checks the phone and password LiveData, sends a password login request and reports the outcome
 * to the UI as one-shot Event values. logging is true only while the request is in flight. A
 * successful reply also stores the remember choice that LoginUtil.tryAutoLogin later reads.
 */
package com.github.pelrivio.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.entity.LoginResp
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel

open class LoginByPasswordViewModel : BaseViewModel() {
    val phone = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val logging = MutableLiveData<Boolean>()

    val onLoginSuccess = MutableLiveData<Event<Unit>>()
    val onLoginFail = MutableLiveData<Event<String>>()
    val onPhoneNumError = MutableLiveData<Event<Unit>>()

    /**
     * Validation stops at the first failure, and in either case no request is sent: an empty phone
     * raises onPhoneNumError, and an empty password raises onLoginFail with a fixed message.
     */
    fun login(remember: Boolean) {
        if (TextUtils.isEmpty(phone.value)) {
            onPhoneNumError.value = Event(Unit)
            return
        }
        if (TextUtils.isEmpty(password.value)) {
            onLoginFail.value = Event("password is empty")
            return
        }
        logging.value = true
        MKMP.instance.api().loginByPassword(phone.value!!, password.value!!, object : RespDataCallback<LoginResp?> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: LoginResp?) {
                // Cleared before branching, so both success and failure end the in-flight state.
                logging.value = false
                if (success) {
                    // Only a successful password login stores the auto-login flag that
                    // tryAutoLogin reads, as the caller's remember choice.
                    MKMP.instance.getMMKV().encode(LoginUtil.MMKV_KEY_AUTO_LOGIN, remember)
                    onLoginSuccess.value = Event(Unit)
                } else {
                    onLoginFail.value = Event(msg)
                }
            }
        })
    }
}
