package org.nordaren.easyads.normal

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.ShowHistory
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.option.SplashAdOption
import org.nordaren.easyads.utils.ThreadPoolUtils

/**
 * 开屏广告
 */
internal abstract class NormalSplashAd(
    activity: ComponentActivity,
    protected val container: ViewGroup,
    val option: SplashAdOption,
    app: NormalAdApp,
    listener: AdListener
) : BaseNormalAd(activity, app, listener) {

    private var loadStartTime = 0L

    private var finished = false

    override fun adType(): String {
        return "splash"
    }

    override fun load() {
        // Start of this load. callFinish counts the splash as shown only if a show time is at or
        // after this.
        loadStartTime = System.currentTimeMillis()
        // Cleared per load, so the splash can finish once again for the new request.
        finished = false
        super.load()
    }

    override fun onLoadTimeout() {
        callLoadFail()
    }

    /**
     * A failed load does not end the splash: the caller may still try another network, and ends
     * the splash itself when none is left.
     */
    override fun callLoadFail() {
        super.callLoadFail()
        // The lifecycle observer is dropped on failure, since this ad will not be shown.
        unregisterLifecycleObserver()
        listener?.onLoadFail(this)
        listener = null
    }

    /**
     * Ends the splash once: onFinish(true) when this ad was shown (a show time was recorded
     * since the load started), otherwise onFinish(false).
     */
    protected fun callFinish() {
        // Guards against finishing twice: later calls do nothing.
        if (finished) return
        finished = true
        // For example, a load started at 1000 with a recorded show at 1500 gives true. A show at
        // 900 from an earlier splash gives false. adnName must not be null here.
        val shown = ShowHistory.getDisplayTime(app.adnName!!, adType()) >= loadStartTime
        // onFinish always runs on the main thread, whatever thread ended the splash.
        ThreadPoolUtils.runOnMainThread { option.onFinish(shown) }
    }

    /**
     * Picks the first enabled splash code with the render type (and option.codeId when given).
     */
    protected fun getCodeInfo(renderType: Int, callback: (activity: ComponentActivity, codeId: String) -> Unit) {
        val activityRef = activity
        if (activityRef == null) {
            callLoadFail()
            return
        }
        val codeId = option.codeId
        // A blank option.codeId matches any enabled splash code. The first match in list order is
        // used.
        val normalCodeId = app.codeList?.firstOrNull { item ->
            item.renderType == renderType
                    && item.type == adType()
                    && item.enabled == true
                    && (codeId.isNullOrBlank() || item.codeId == codeId)
        }?.codeId
        if (!normalCodeId.isNullOrBlank()) {
            callback(activityRef, normalCodeId)
            return
        }
        EasyAds.logger.e("${logPrefix()} 没有可用广告位")
        callLoadFail()
    }
}
