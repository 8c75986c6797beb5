/*
 * Loads a rewarded video through TTAdSdk and either shows it as soon as it is cached or, when
 * option.loadOnly is set, keeps it for a later show() call. doLoad gets a code id from
 * getCodeInfo, starts the load timeout and requests the ad. The load callback stores the ad and
 * cancels the timeout, and the cached callback attaches an interaction listener that passes show,
 * click, reward, video error and close events to the base-class hooks and the listener. adReady
 * becomes true only on the loadOnly path after caching, and isReady also needs a stored ad and no
 * load failure.
 */
package org.nordaren.easyads.normal.csj

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalRewardAd
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.utils.ThreadPoolUtils

internal class PangleRewardAd(
    activity: ComponentActivity,
    option: RewardAdOption,
    app: NormalAdApp,
    listener: AdListener
) : NormalRewardAd(activity, option, app, listener) {

    /**
     * Written by both the load and cached callbacks and cleared by destroy, so isReady turns false
     * once the ad is released.
     */
    private var rewardAd: TTRewardVideoAd? = null

    private fun showAd(activity: ComponentActivity) {
        // Once the load has been marked failed, a late cached callback cannot put the ad on
        // screen.
        if (loadFailed) {
            return
        }
        // The SDK show call runs on the main thread (at once when already there), and adReady is
        // cleared right away on the calling thread, so a second show() finds isReady() false.
        ThreadPoolUtils.runOnUiThread {
            rewardAd?.showRewardVideoAd(activity)
        }
        adReady = false
    }

    /**
     * The SDK callbacks reach the caller only through listener?., so clearing listener stops any
     * later events from being delivered.
     */
    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        adReady = false
        rewardAd = null
        listener = null
    }

    override fun doLoad() {
        // Cleared at the start of every load so an error flag from an earlier attempt does not
        // carry over.
        isVideoPlayError = false
        // A null renderType is treated as 0.
        getCodeInfo(option.renderType ?: 0) { activity: ComponentActivity, codeId: String ->
            val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setRewardAmount(1)
                .setRewardName("解锁功能")
                .build()
            startLoadTimeoutRunnable()
            // The mask is shown only when the ad will be displayed right after caching, and
            // onAdShow dismisses it.
            if (!option.loadOnly) {
                option.loadingMask?.show()
            }
            TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {

                override fun onError(code: Int, message: String?) {
                    EasyAds.logger.e("${logPrefix()} onError: $code, $message")
                    callLoadFail()
                    // This one error code also records a display time, as a real show does.
                    if (code == 20001) {
                        saveDisplayTime()
                    }
                }

                // The no-argument variant is left empty; caching is handled by the overload that
                // receives the ad.
                @Deprecated("Deprecated in Java")
                override fun onRewardVideoCached() {

                }

                // Loading alone does not show anything: showing or marking ready waits for
                // onRewardVideoCached.
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    EasyAds.logger.d("${logPrefix()} onRewardVideoAdLoad")
                    cancelLoadTimeoutRunnable()
                    rewardAd = ad
                    listener?.onLoad(this@PangleRewardAd)
                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                    EasyAds.logger.d("${logPrefix()} onRewardVideoCached")
                    rewardAd = ad
                    // A null cached ad counts as a load failure, so no listener is attached and
                    // nothing is shown.
                    if (ad == null) {
                        callLoadFail()
                        return
                    }
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {
                            option.loadingMask?.dismiss()
                            EasyAds.logger.d("${logPrefix()} onAdShow")
                            listener?.onShow(this@PangleRewardAd)
                            saveDisplayTime()
                            // Clearing here as well keeps show() from redisplaying an ad that is
                            // already on screen.
                            adReady = false
                        }

                        override fun onAdVideoBarClick() {
                            EasyAds.logger.d("${logPrefix()} onAdVideoBarClick")
                            listener?.onClicked(this@PangleRewardAd)
                        }

                        @Deprecated(
                            "Deprecated in Java",
                            ReplaceWith(
                                "onRewardArrived(isRewardValid,rewardType,extraInfo)"
                            )
                        )
                        // Left empty; the reward outcome is taken only from onRewardArrived.
                        override fun onRewardVerify(
                            isRewardValid: Boolean,
                            rewardType: Int,
                            rewardName: String?,
                            rewardAmount: Int,
                            extraInfo: String?
                        ) {

                        }

                        override fun onRewardArrived(
                            isRewardValid: Boolean,
                            rewardType: Int,
                            extraInfo: Bundle?
                        ) {
                            EasyAds.logger.d("${logPrefix()} onRewardArrived")
                            // Records the SDK's verdict on whether the reward counts.
                            rewardValid = isRewardValid
                        }

                        override fun onSkippedVideo() {
                            EasyAds.logger.d("${logPrefix()} onSkippedVideo")
                        }

                        override fun onVideoComplete() {
                            EasyAds.logger.d("${logPrefix()} onVideoComplete")
                        }

                        override fun onVideoError() {
                            EasyAds.logger.e("${logPrefix()} onVideoError")
                            callVideoPlayError()
                        }

                        override fun onAdClose() {
                            EasyAds.logger.d("${logPrefix()} onAdClose")
                            callAdClosed()
                        }
                    })
                    if (option.loadOnly) {
                        adReady = true
                    } else {
                        showAd(activity)
                    }
                    // Sent in both branches, after the show request or after the ad is marked
                    // ready.
                    listener?.onRenderSuccess(this@PangleRewardAd)
                }
            })
        }
    }

    override fun isReady(): Boolean {
        // For example, with adReady true and rewardAd set but loadFailed true, the result is
        // false.
        return adReady && rewardAd != null && !loadFailed
    }

    override fun show() {
        // Does nothing when the ad is not ready or no activity is held.
        if (isReady()) {
            activity?.let {
                showAd(it)
            }
        }
    }
}
