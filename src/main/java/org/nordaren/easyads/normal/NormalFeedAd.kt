/*
 * Base for feed ads: it resolves an enabled "feed" ad code from the app's code list and passes its
 * id to the subclass's load callback. Timeouts and callLoadFail also unregister the lifecycle
 * observer, notify the listener and then drop it.
 */
package org.nordaren.easyads.normal

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.option.FeedAdOption

/**
 * Feed广告
 */
internal abstract class NormalFeedAd(
    activity: ComponentActivity,
    protected val container: ViewGroup,
    val option: FeedAdOption,
    app: NormalAdApp,
    listener: AdListener
) : BaseNormalAd(activity, app, listener) {

    override fun adType(): String {
        return "feed"
    }

    override fun onLoadTimeout() {
        callLoadFail()
    }

    override fun callLoadFail() {
        super.callLoadFail()
        unregisterLifecycleObserver()
        listener?.onLoadFail(this)
        listener = null
    }

    /**
     * A null activity, or no matching code with a non-blank id, is reported straight to
     * listener.onLoadFail without going through callLoadFail, so loadFailed, the lifecycle
     * observer and the listener are left as they were.
     */
    protected fun getCodeInfo(renderType: Int, callback: (activity: ComponentActivity, codeId: String) -> Unit) {
        val activityRef = activity
        if (activityRef == null) {
            listener?.onLoadFail(this)
            return
        }
        val codeId = option.codeId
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
        listener?.onLoadFail(this)
        EasyAds.logger.e("${logPrefix()} 没有可用广告位")
    }
}
