/*
 * Base for full-screen video ads: option.vertical decides whether codes of type
 * "full_video_vertical" or "full_video_landscape" are used, and getCodeInfo hands the matching
 * code id to the subclass. Failure from a timeout, a null activity or a missing code goes through
 * callLoadFail.
 */
package org.nordaren.easyads.normal

import androidx.activity.ComponentActivity
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.option.FullVideoAdOption

/**
 * 全屏视频广告
 */
internal abstract class NormalFullVideoAd(
    activity: ComponentActivity,
    val option: FullVideoAdOption,
    app: NormalAdApp,
    listener: AdListener
) : BaseNormalAd(activity, app, listener) {

    override fun adType(): String {
        return if (option.vertical) {
            "full_video_vertical"
        } else {
            "full_video_landscape"
        }
    }

    override fun onLoadTimeout() {
        callLoadFail()
    }

    override fun callLoadFail() {
        super.callLoadFail()
        // Any loading mask from the option is dismissed before the listener hears of the failure;
        // the listener is then cleared so it is told only once.
        option.loadingMask?.dismiss()
        listener?.onLoadFail(this)
        listener = null
    }

    protected fun getCodeInfo(renderType: Int, callback: (activity: ComponentActivity, codeId: String) -> Unit) {
        val activityRef = activity
        if (activityRef == null) {
            callLoadFail()
            return
        }
        val codeId = option.codeId
        // When option.codeId is blank, any enabled code of this type qualifies; otherwise only
        // that exact id does.
        val normalAdCode = app.codeList?.firstOrNull { item ->
            item.renderType == renderType
                    && item.type == adType()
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
