/*
 * Base for interstitial ads: option.vertical selects the "interstitial_vertical" or
 * "interstitial_landscape" code type, and getCodeInfo passes the first matching enabled code id to
 * the subclass. A timeout, a null activity or a missing code all end in callLoadFail, which
 * notifies the listener and then clears it.
 */
package org.nordaren.easyads.normal

import androidx.activity.ComponentActivity
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.option.InterstitialAdOption

/**
 * 插屏广告
 */
internal abstract class NormalInterstitialAd(
    activity: ComponentActivity,
    val option: InterstitialAdOption,
    app: NormalAdApp,
    listener: AdListener
) : BaseNormalAd(activity, app, listener) {

    override fun adType(): String {
        return if (option.vertical) {
            "interstitial_vertical"
        } else {
            "interstitial_landscape"
        }
    }

    override fun onLoadTimeout() {
        callLoadFail()
    }

    /**
     * Clearing the listener after notifying keeps a later timeout or failure from reporting a
     * second time.
     */
    override fun callLoadFail() {
        super.callLoadFail()
        listener?.onLoadFail(this)
        listener = null
    }

    protected fun getCodeInfo(renderType: Int, callback: (activity: ComponentActivity, codeId: String) -> Unit) {
        val activityRef = activity
        if (activityRef == null) {
            callLoadFail()
            return
        }
        // adType() is read once, so every item in the list is compared against the same value.
        val type = adType()
        val codeId = option.codeId
        val normalAdCode = app.codeList?.firstOrNull { item ->
            item.renderType == renderType
                    && item.type == type
                    && item.enabled == true
                    && (codeId.isNullOrBlank() || item.codeId == codeId)
        }
        val normalCodeId = normalAdCode?.codeId
        if (!normalCodeId.isNullOrBlank()) {
            callback(activityRef, normalCodeId)
            return
        }
        EasyAds.logger.e("${logPrefix()} 没有可用广告位")
        callLoadFail()
    }
}
