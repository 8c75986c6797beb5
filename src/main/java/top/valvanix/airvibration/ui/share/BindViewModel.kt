/*
 * Holds the phone number the layout edits, checks it, then sends a pairing request and reports the
 * result. While the request runs, loading is true. Each response sets exactly one of three event
 * fields, which BindActivity shows as dialogs.
 */
package top.valvanix.airvibration.ui.share

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.Logger
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

/**
 * 绑定
 */
class BindViewModel : BaseViewModel() {
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val phone: MutableLiveData<String> = MutableLiveData()
    val notExistEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val bindErrorEvent: MutableLiveData<Event<String>> = MutableLiveData()
    val bindReqSentEvent: MutableLiveData<Event<Unit>> = MutableLiveData()

    /**
     * Only reached from bind() after the number passed validation; the !! throws if phone.value is
     * null.
     */
    private fun doBind() {
        loading.value = true
        MKMP.getInstance().api().bindCouple(phone.value!!, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                loading.value = false
                if (success) {
                    bindReqSentEvent.value = Event(Unit)
                    // Clearing phone after success empties the input field for a new request.
                    phone.value = ""
                } else {
                    // Code 307 gets its own dialog; any other failure shows the returned msg.
                    if (code == 307) {
                        notExistEvent.value = Event(Unit)
                    } else {
                        bindErrorEvent.value = Event(msg)
                    }
                }
                Logger.d(TAG, "绑定请求发送结果：$msg")
            }
        })
    }

    fun bind() {
        if (!AppUtils.isPhoneNumRight(phone.value, false)) {
            ToastUtils.showShort("手机号错误")
            return
        }
        // Rejects the user's own number, compared as the exact string returned by
        // AppUtils.getUsername().
        if (AppUtils.getUsername() == phone.value) {
            ToastUtils.showShort("请输入朋友的手机号")
            return
        }
        doBind()
    }

    companion object {
        private const val TAG = "BindViewModel"
    }
}
