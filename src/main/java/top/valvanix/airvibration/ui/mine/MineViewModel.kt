package top.valvanix.airvibration.ui.mine

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils
import top.valvanix.airvibration.utils.Util

/**
 * Holds the "mine" screen's LiveData. Most values are read once when the view model is created.
 * The VIP flag and the expiry text are refreshed on every onResume call.
 */
class MineViewModel : BaseViewModel() {
    /**
     * The username passes through Util.hidePhone before it is shown.
     */
    val username = MutableLiveData<String>().apply { value = Util.hidePhone(AppUtils.getUsername()) }
    val showVip = MutableLiveData<Boolean>().apply { value = AppUtils.isVip() }
    /**
     * This has no value until the first onResume fills it.
     */
    val vipExpire = MutableLiveData<String>()
    val versionName = MutableLiveData<String>().apply { value = AppUtils.getVersionName() }
    val icpApp = MutableLiveData<String>().apply { value = AppUtils.getAppInfo()?.icpApp ?: "" }
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        showVip.value = AppUtils.isVip()
        // The expiry date is formatted as yyyy-MM-dd inside fixed surrounding text. It is rebuilt
        // on each resume whatever the VIP state is.
        vipExpire.value = "VIP于" + AppUtils.getVipExpiresText("yyyy-MM-dd") + "到期"
    }
}
