/*
 * Base for banner ads: it picks an enabled ad code from the app's code list and works out the
 * banner size before the subclass loads. Every failure path, including a load timeout, goes
 * through callLoadFail, which notifies the listener and then drops it, so later failures stay
 * silent.
 */
package org.nordaren.easyads.normal

import android.content.Context
import android.util.SizeF
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.bean.NormalAdCode
import org.nordaren.easyads.option.BannerAdOption
import org.nordaren.easyads.utils.UiUtils

/**
 * Banner广告
 */
internal abstract class NormalBannerAd(
    activity: ComponentActivity,
    protected val container: ViewGroup,
    val option: BannerAdOption,
    app: NormalAdApp,
    listener: AdListener
) : BaseNormalAd(activity, app, listener) {

    override fun adType(): String {
        return "banner"
    }

    override fun onLoadTimeout() {
        callLoadFail()
    }

    override fun callLoadFail() {
        super.callLoadFail()
        listener?.onLoadFail(this)
        listener = null
    }

    /**
     * Takes the first code that matches the render type, the "banner" type and enabled, plus the
     * exact option.codeId when one is set; a null activity, no match or a blank code id all end in
     * callLoadFail.
     */
    protected fun getCodeInfo(renderType: Int, callback: (activity: ComponentActivity, normalAdCode: NormalAdCode) -> Unit) {
        val activityRef = activity
        if (activityRef == null) {
            callLoadFail()
            return
        }
        val codeId = option.codeId
        val normalAdCode = app.codeList?.firstOrNull { item ->
            item.renderType == renderType
                    && item.type == adType()
                    && item.enabled == true
                    && (codeId.isNullOrBlank() || item.codeId == codeId)
        }
        if (normalAdCode != null && !normalAdCode.codeId.isNullOrBlank()) {
            callback(activityRef, normalAdCode)
            return
        }
        EasyAds.logger.e("${logPrefix()} 没有可用广告位")
        callLoadFail()
    }

    protected fun getViewSize(context: Context, normalAdCode: NormalAdCode): SizeF {
        var width = if (option.width > 0) option.width else UiUtils.getDisplayScreenWidth(context)
        // With the default ratio of 2, a width of 360 gives a height of 180; a "16:9" code gives
        // 360 / 1.78 ≈ 202.5, and a value such as "16" keeps 2 because the thrown exception is
        // swallowed.
        var aspectRatio = 2f
        if (!normalAdCode.aspectRatio.isNullOrBlank()) {
            try {
                val array = normalAdCode.aspectRatio!!.split(":")
                aspectRatio = array[0].toFloat() / array[1].toFloat()

            } catch (ignored: Throwable) {
            }
        }
        val height = width / aspectRatio
        EasyAds.logger.d("设置Banner尺寸，ratio = $aspectRatio，size = ${width}x${height} (dp)")
        return SizeF(width.toFloat(), height)
    }
}
