package org.nordaren.easyads.normal

import androidx.activity.ComponentActivity
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.option.RewardAdOption

/**
 * 激励视频广告
 */
internal abstract class NormalRewardAd(
    activity: ComponentActivity,
    val option: RewardAdOption,
    app: NormalAdApp,
    listener: AdListener
) : BaseNormalAd(activity, app, listener) {

    /**
     * The video failed while playing.
     */
    var isVideoPlayError = false

    /**
     * The network confirmed the reward.
     */
    var rewardValid = false

    override fun adType(): String {
        return if (option.vertical) "reward_vertical" else "reward_landscape"
    }

    override fun load() {
        // Cleared per load, so a reward from an earlier show cannot make the next close count as
        // rewarded.
        rewardValid = false
        super.load()
    }

    override fun onLoadTimeout() {
        callLoadFail()
    }

    override fun callLoadFail() {
        super.callLoadFail()
        option.loadingMask?.dismiss()
        listener?.onLoadFail(this)
        // The listener is cleared after a failure, so no later callback of this ad reaches it.
        listener = null
    }

    protected fun callVideoPlayError() {
        isVideoPlayError = true
        option.loadingMask?.dismiss()
        (listener as? RewardAdListener)?.onVideoError(this)
    }

    /**
     * On close the reward result comes first: onRewardArrived when the reward is valid, onSkip when
     * not (and no play error was reported already), then onClose.
     */
    protected fun callAdClosed() {
        // The reward result is sent before onClose, so the listener knows the outcome when the ad
        // closes.
        val l = listener
        if (rewardValid) {
            (l as? RewardAdListener)?.onRewardArrived(this)
        } else if (!isVideoPlayError) {
            (l as? RewardAdListener)?.onSkip(this)
        }
        l?.onClose(this)
    }

    /**
     * Picks the first enabled code of this orientation with the render type (and option.codeId
     * when given).
     */
    protected fun getCodeInfo(renderType: Int, callback: (activity: ComponentActivity, codeId: String) -> Unit) {
        val activityRef = activity
        // Without an activity, there is nothing to load into, so the load fails at once.
        if (activityRef == null) {
            callLoadFail()
            return
        }
        val codeId = option.codeId
        // A blank option.codeId matches any code. Otherwise only that exact code matches, and the
        // first match in list order wins.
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
        // No matching enabled code: the load fails, and the listener is then cleared by
        // callLoadFail.
        callLoadFail()
    }
}
