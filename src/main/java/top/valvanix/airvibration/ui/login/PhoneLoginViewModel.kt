/*
 * Holds the login form state as LiveData, and canLogin is recomputed from phone and password by
 * checkCanLogin. login rejects empty input with a toast, then sets logging and calls
 * loginByPassword. The callback clears logging and, on success, stores an auto_login flag and
 * emits one success Event; on failure it shows the server message.
 */
package top.valvanix.airvibration.ui.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.entity.LoginResp
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

class PhoneLoginViewModel: BaseViewModel() {

    val phone = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val logging = MutableLiveData<Boolean>()
    val onLoginSuccess = MutableLiveData<Event<Unit>>()

    /**
     * Starts false, so it stays false until checkCanLogin first runs.
     */
    val canLogin = MutableLiveData(false)

    fun checkCanLogin() {
        canLogin.value = AppUtils.isPhoneNumRight(phone.value, false) && !TextUtils.isEmpty(password.value)
    }

    fun login() {
        if (TextUtils.isEmpty(phone.value)) {
            ToastUtils.showShort("请输入账号")
            return
        }
        if (TextUtils.isEmpty(password.value)) {
            ToastUtils.showShort("请输入密码")
            return
        }
        logging.value = true
        // The isEmpty checks above rule out null for both values, so neither !! throws here.
        MKMP.getInstance().api().loginByPassword(phone.value!!, password.value!!, object : RespDataCallback<LoginResp> {
            override fun onResponse(success: Boolean, code: Int, msg: String, resp: LoginResp?) {
                if (success) {
                    // The flag is written before the success event fires, so it is already stored
                    // when the screen reacts.
                    MKMP.getInstance().getMMKV().encode("auto_login", true)
                    logging.value = false
                    onLoginSuccess.value = Event(Unit)
                } else {
                    logging.value = false
                    ToastUtils.showShort(msg)
                }
            }
        })
    }
}
