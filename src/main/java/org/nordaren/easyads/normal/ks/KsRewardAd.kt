/*
 * Loads one Kuaishou reward video ad and plays it in the activity, either as soon as it loads or
 * on a later show(). doLoad resets the play-error flag and gets the activity and code ID from
 * getCodeInfo. It parses the ID as a Long, starts the timeout and shows the loading mask when the
 * ad plays at once. On load the ad's listener records reward verification in rewardValid and
 * routes page dismiss to callAdClosed. Play errors go to callVideoPlayError, and play start
 * dismisses the mask and clears adReady. isReady also asks the SDK ad whether it is still enabled.
 */
package org.nordaren.easyads.normal.ks

import androidx.activity.ComponentActivity
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalRewardAd
import org.nordaren.easyads.option.RewardAdOption

/**
 * 快手联盟激励视频广告
 */
internal class KsRewardAd(
    activity: ComponentActivity,
    option: RewardAdOption,
    app: NormalAdApp,
    listener: AdListener
) : NormalRewardAd(activity, option, app, listener) {

    private var rewardAd: KsRewardVideoAd? = null

    override fun doLoad() {
        // Reset before each load so a play error from an earlier ad does not carry over to this
        // one.
        isVideoPlayError = false
        getCodeInfo(option.renderType ?: 0) { activity: ComponentActivity, codeId: String ->
            val posId = codeId.toLongOrNull()
            // A non-numeric ID fails before the timeout or the mask is started.
            if (posId == null) {
                EasyAds.logger.e("${logPrefix()} 代码位ID错误")
                callLoadFail()
                return@getCodeInfo
            }
            startLoadTimeoutRunnable()
            // The mask covers the wait only when the ad plays as soon as it loads.
            if (!option.loadOnly) {
                option.loadingMask?.show()
            }
            KsAdSDK.getLoadManager().loadRewardVideoAd(KsScene.Builder(posId).build(), object : KsLoadManager.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    EasyAds.logger.e("${logPrefix()} onError，code = $code，msg = $msg")
                    callLoadFail()
                }

                override fun onRewardVideoResult(ads: MutableList<KsRewardVideoAd>?) {
                }

                override fun onRewardVideoAdLoad(ads: MutableList<KsRewardVideoAd>?) {
                    // A result that arrives after a timeout or an error is dropped.
                    if (loadFailed) return
                    // The timeout is cancelled before the empty check, so a null or empty list
                    // fails once.
                    cancelLoadTimeoutRunnable()
                    val ad = ads?.firstOrNull()
                    if (ad == null) {
                        EasyAds.logger.e("${logPrefix()} 没有广告数据")
                        callLoadFail()
                        return
                    }
                    EasyAds.logger.d("${logPrefix()} onRewardVideoAdLoad，codeId = $codeId，ecpm = ${ad.ecpm}")
                    rewardAd = ad
                    ad.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdClicked() {
                            listener?.onClicked(this@KsRewardAd)
                        }

                        override fun onPageDismiss() {
                            EasyAds.logger.d("${logPrefix()} onPageDismiss")
                            // Closing goes through callAdClosed rather than straight to
                            // listener.onClose.
                            callAdClosed()
                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {
                            EasyAds.logger.e("${logPrefix()} onVideoPlayError，code = $code，extra = $extra")
                            // A play error is passed to callVideoPlayError; the mask is not
                            // dismissed here.
                            callVideoPlayError()
                        }

                        override fun onVideoPlayEnd() {
                        }

                        override fun onVideoSkipToEnd(playDuration: Long) {
                        }

                        // Play start dismisses the mask, records display time, clears adReady and
                        // reports onShow.
                        override fun onVideoPlayStart() {
                            EasyAds.logger.d("${logPrefix()} onVideoPlayStart")
                            option.loadingMask?.dismiss()
                            saveDisplayTime()
                            adReady = false
                            listener?.onShow(this@KsRewardAd)
                        }

                        // Both onRewardVerify overloads set rewardValid, so a call to either one
                        // marks the reward as earned.
                        override fun onRewardVerify() {
                            rewardValid = true
                        }

                        override fun onRewardVerify(extra: MutableMap<String, Any>?) {
                            rewardValid = true
                        }

                        override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
                        }

                        override fun onExtraRewardVerify(extraRewardType: Int) {
                        }
                    })
                    listener?.onLoad(this@KsRewardAd)
                    // Without loadOnly the video plays at once; onRenderSuccess is reported in
                    // both cases.
                    if (option.loadOnly) {
                        adReady = true
                    } else {
                        showAd(activity)
                    }
                    listener?.onRenderSuccess(this@KsRewardAd)
                }
            })
        }
    }

    private fun showAd(activity: ComponentActivity) {
        if (loadFailed) return
        // Flags are inverted from the option: muted = true gives videoSoundEnable(false), and
        // vertical = false gives showLandscape(true).
        val config = KsVideoPlayConfig.Builder()
            .showLandscape(!option.vertical)
            .videoSoundEnable(!option.muted)
            .build()
        rewardAd?.showRewardVideoAd(activity, config)
        adReady = false
    }

    override fun isReady(): Boolean {
        // A null rewardAd gives null == true, which is false, so no ad means not ready even when
        // adReady is set.
        return adReady && rewardAd?.isAdEnable == true && !loadFailed
    }

    override fun show() {
        // show() uses the activity property and does nothing when it is null or the ad is not
        // ready.
        if (isReady()) activity?.let { showAd(it) }
    }

    /**
     * Listeners are nulled so later SDK callbacks, which use listener?., have no effect.
     */
    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        rewardAd = null
        adReady = false
        listener = null
        loadListener = null
    }
}
