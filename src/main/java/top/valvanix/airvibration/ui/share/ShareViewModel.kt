/*
 * Holds the paired screen's state and performs the unbind request. The flags running, acting and
 * beingCtrl start false. The partner name is masked once, at construction, from MyApplication's
 * halfInfo. unbind clears the stored couple data only when the server reports success.
 */
package top.valvanix.airvibration.ui.share

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import galbedex.lib.MKMP
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseViewModel
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.utils.Util

/**
 * 恋爱同享 ViewModel
 */
class ShareViewModel : BaseViewModel() {
    val running = MutableLiveData<Boolean>().apply { value = false }
    val acting = MutableLiveData<Boolean>().apply { value = false }
    val beingCtrl = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Has no initial value, unlike the three flags above.
     */
    val loading = MutableLiveData<Boolean>()
    val halfUsername = MutableLiveData<String>().apply {
        value = Util.hidePhone(MyApplication.instance.halfInfo?.username)
    }

    fun unbind(callback: () -> Unit) {
        // With no stored couple it returns at once, without loading or calling back.
        val coupleId = MyApplication.instance.couple?.id ?: return
        loading.value = true
        MKMP.getInstance().api().unbindCouple(coupleId, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                loading.value = false
                if (success) {
                    ToastUtils.showShort("解绑成功")
                    // Clears the shared couple state before the callback runs, so the callback
                    // already sees the unbound state.
                    MyApplication.instance.apply {
                        couple = null
                        halfInfo = null
                    }
                    callback()
                } else {
                    // On failure the stored couple state is kept and the callback is never
                    // invoked.
                    ToastUtils.showShort("解绑失败")
                }
            }
        })
    }
}
