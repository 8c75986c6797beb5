/*
 * Holds the state of the privacy screen. The ads flag is read from MMKV, and the ad check is read
 * from MKMP once, when the view model is created.
 */
package top.valvanix.airvibration.ui.mine

import androidx.lifecycle.MutableLiveData
import galbedex.lib.MKMP
import galbedex.lib.ui.BaseViewModel
import top.valvanix.airvibration.MyApplication

class PrivacySettingsViewModel : BaseViewModel() {

    val personalAdsEnabled = MutableLiveData<Boolean>().apply {
        // This is true when the key has never been written.
        value = MyApplication.instance.getMMKV().decodeBool("personal_ads_enabled", true)
    }
    val canShowAd = MutableLiveData<Boolean>().apply {
        // This is evaluated once and is not refreshed later.
        value = MKMP.instance.canShowAd()
    }

}
