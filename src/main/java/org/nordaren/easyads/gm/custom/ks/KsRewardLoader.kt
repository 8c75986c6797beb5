/*
 * Adapts a KsAdSDK rewarded-video ad to the mediation layer's custom loader base class. load
 * parses the slot ID and requests one ad in the matching orientation. It keeps the first ad in
 * rewardAd, reports load success (with the ad's ecpm as price under client bidding) and forwards
 * the ad's playback events to the base class call methods. isReadyCondition and showAd act only on
 * an ad that load has stored. receiveBidResult reports a win or a loss back to that ad, and the
 * shared biddingResultNotified flag, checked under the loader's lock, lets only the first such
 * report through.
 */
package org.nordaren.easyads.gm.custom.ks

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.kwad.sdk.api.model.AdExposureFailedReason
import java.util.concurrent.TimeUnit
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnRewardLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

/**
 * 快手聚合Loader
 */
internal class KsRewardLoader : BaseAdnRewardLoader() {

    /**
     * Set only by a successful onRewardVideoAdLoad and null until then, so before a load
     * isReadyCondition reports not ready and showAd and the bid reports reach no ad.
     */
    private var rewardAd: KsRewardVideoAd? = null
    /**
     * Shared by both onRewardVerify overloads so the reward is passed to the mediation layer at
     * most once.
     */
    private var rewardVerified: Boolean = false

    /**
     * Takes the first configured entry named "ks" from the provider's list; null if any link in
     * the chain is null or no entry matches.
     */
    override fun adn(): GroMoreADN? {
        return adProvider?.data?.media?.adnList?.find { it.name == "ks" }
    }

    override fun isReadyCondition(): AdIsReadyStatus {
        // The check runs on a pool thread and the caller waits at most 500 ms; a timeout,
        // interruption or an exception in the task is caught and treated as not ready.
        val future = ThreadPoolUtils.callOnThreadPool {
            // Comparing with true makes a null ad count as not ready.
            if (rewardAd?.isAdEnable != true) {
                AdIsReadyStatus.AD_IS_NOT_READY
            } else {
                AdIsReadyStatus.AD_IS_READY
            }
        }
        try {
            return future.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return AdIsReadyStatus.AD_IS_NOT_READY
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // A non-numeric slot ID such as "abc" throws, so the load fails with 9999 and returns
        // before any SDK request.
        val codeId = try {
            config.adnNetworkSlotId.toLong()
        } catch (e: Exception) {
            logE("代码位ID错误")
            callSuperLoadFail(9999, "代码位ID错误")
            return
        }
        // Portrait unless the option is explicitly false, so a missing gmRewardAd or option gives
        // 1.
        val vertical = gmRewardAd?.option?.vertical != false
        // 1 = 竖屏，2 = 横屏
        val screenOrientation = if (vertical) {
            1
        } else {
            2
        }
        // If getLoadManager returns null, the safe call skips the request and neither success nor
        // failure is reported.
        KsAdSDK.getLoadManager()?.loadRewardVideoAd(
            KsScene.Builder(codeId).screenOrientation(screenOrientation).build(),
            object: KsLoadManager.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    logE("onError，code = $code，msg = $msg")
                    callSuperLoadFail(code, msg)
                }

                // Only logged; the ad is taken from onRewardVideoAdLoad.
                override fun onRewardVideoResult(adList: MutableList<KsRewardVideoAd>?) {
                    logD("onRewardVideoResult")
                }

                // A null or empty list is reported as failure -2; otherwise only the first ad is
                // kept and any others are ignored.
                override fun onRewardVideoAdLoad(adList: MutableList<KsRewardVideoAd>?) {
                    if (adList.isNullOrEmpty()) {
                        logE("onRewardVideoAdLoad，没有广告数据")
                        callSuperLoadFail(-2, "没有广告数据")
                        return
                    }
                    val ad = adList[0]
                    rewardAd =ad
                    logD("onRewardVideoAdLoad，ecpm = ${ad.ecpm}")
                    // Under client bidding the ad's ecpm becomes the price, with negatives
                    // clamped: ecpm -1 gives 0.0, and 350 gives 350.0.
                    if (isClientBidding) {
                        val price = if (ad.ecpm >= 0) ad.ecpm.toDouble() else 0.0
                        callSuperLoadSuccess(price)
                    } else {
                        callSuperLoadSuccess()
                    }
                    // The listener is attached after success is reported; each SDK event maps to
                    // one base class call method.
                    ad.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {

                        override fun onAdClicked() {
                            logD("onAdClicked")
                            callRewardVideoAdClick()
                        }

                        override fun onPageDismiss() {
                            logD("onPageDismiss")
                            callRewardVideoAdClosed()
                        }

                        override fun onVideoPlayError(code: Int, extra: Int) {
                            logE("onVideoPlayError，code = $code，msg = $extra")
                            callRewardVideoError()
                        }

                        override fun onVideoPlayEnd() {
                            logD("onVideoPlayEnd")
                            callRewardVideoComplete()
                        }

                        override fun onVideoPlayStart() {
                            logD("onVideoPlayStart")
                            callRewardVideoAdShow()
                        }

                        override fun onVideoSkipToEnd(playDuration: Long) {
                            logD("onVideoSkipToEnd")
                            callRewardVideoSkippedVideo()
                        }

                        // Whichever verify overload fires first sends the reward; this one passes
                        // the SDK's extra map as custom data, while the other passes null. Name
                        // and amount come from the AdSlot of the load request, with a null name
                        // sent as an empty string.
                        override fun onRewardVerify(extra: MutableMap<String, Any>?) {
                            logD("onRewardVerify(MutableMap<String, Any>)")
                            if (rewardVerified) {
                                return
                            }
                            rewardVerified = true
                            callRewardVideoRewardVerify(object : MediationRewardItem {
                                override fun getRewardName(): String = adSlot.rewardName ?: ""

                                override fun getAmount(): Float = adSlot.rewardAmount.toFloat()

                                override fun rewardVerify(): Boolean = true

                                override fun getCustomData(): MutableMap<String, Any>? = extra
                            })
                        }

                        override fun onExtraRewardVerify(extraRewardType: Int) {
                            logD("onExtraRewardVerify，extraRewardType = $extraRewardType")
                        }

                        override fun onRewardVerify() {
                            logD("onRewardVerify")
                            if (rewardVerified) {
                                return
                            }
                            rewardVerified = true
                            callRewardVideoRewardVerify(object : MediationRewardItem {
                                override fun getRewardName(): String = adSlot.rewardName ?: ""

                                override fun getAmount(): Float = adSlot.rewardAmount.toFloat()

                                override fun rewardVerify(): Boolean = true

                                override fun getCustomData(): MutableMap<String, Any>? = null
                            })
                        }

                        override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
                            logD("onRewardStepVerify，taskType = $taskType，currentTaskStatus = $currentTaskStatus")
                        }
                    })
                }
            })
    }

    /**
     * Work moves to the thread pool because the loss path can block for up to 30 s while it polls
     * for a winner.
     */
    override fun receiveBidResult(
        isWin: Boolean,
        price: Double,
        failReason: Int,
        adnInfo: MutableMap<String, Any>?
    ) {
        ThreadPoolUtils.runOnThreadPool {
            if (isWin) {
                logD("竞价获胜，价格 = $price")
                // A win at 0 or below returns before setWinner and before the flag is set, so
                // nothing is reported to the ad.
                if (price <= 0) {
                    return@runOnThreadPool
                }
                // This codeId is the loader's property, not the local parsed in load.
                codeId?.let {
                    gmRewardAd?.setWinner(it, "ks", price)
                }
                // The runner-up is the first sorted bidding entry with a different code ID; its
                // ecpm becomes the second price, or 0 if there is none.
                val secondAdn = gmRewardAd?.sortedBiddingAdn?.firstOrNull { it.codeId != codeId }
                // Test-and-set under the loader's lock so that only one of several win or loss
                // reports reaches the ad.
                synchronized(this@KsRewardLoader) {
                    if (biddingResultNotified) {
                        return@runOnThreadPool
                    }
                    biddingResultNotified = true
                }
                // Prices are truncated by toLong, e.g. 12.9 becomes 12.
                rewardAd?.setBidEcpm(price.toLong(), secondAdn?.ecpm?.toLong() ?: 0)
            } else {
                // Codes 1 and 2 get their own messages; any other code keeps the generic text with
                // the code in parentheses.
                var failMessage = "其他($failReason)"
                when (failReason) {
                    1 -> {
                        failMessage = "价格较低(1)"
                    }
                    2 -> {
                        failMessage = "广告返回超时(2)"
                    }
                }
                val hadWinner = gmRewardAd?.winner != null
                if (hadWinner) {
                    logD("竞价失败，原因 = $failMessage，获胜者 = ${gmRewardAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $failMessage")
                }
                // Polls gmRewardAd.winner every 100 ms for up to 30000 ms; winnerAdn stays null on
                // timeout.
                val start = System.currentTimeMillis()
                var winnerAdn: BiddingAdn? = null
                while (true) {
                    if (System.currentTimeMillis() - start < 30000) {
                        if (gmRewardAd?.winner != null) {
                            winnerAdn = gmRewardAd?.winner
                            break
                        }
                        Thread.sleep(100)
                    } else {
                        break
                    }
                }
                if (!hadWinner) {
                    logD("获胜者 = $winnerAdn")
                }
                // A positive loss price takes precedence over the winner's ecpm: price 0 with
                // winner ecpm 88.6 gives 88, and a result of 0 or less reports nothing.
                var winEcpm = if (price > 0) price.toInt() else (winnerAdn?.ecpm ?: 0.0).toInt()
                if (winEcpm <= 0) {
                    return@runOnThreadPool
                }
                val ksReason = AdExposureFailedReason()
                ksReason.winEcpm = winEcpm
                // The winner's adnName is mapped to the name sent to the SDK; unknown or missing
                // names become "other".
                val failAdnName = winnerAdn?.adnName?.let {
                    when (it) {
                        "gdt" -> "guangdiantong"
                        "pangle" -> "chuanshanjia"
                        "baidu" -> "baidu"
                        else -> "other"
                    }
                } ?: "other"
                ksReason.adnName = failAdnName //竞胜对手的渠道名称
                ksReason.adnType = 2 //胜出方的广告源类型
                // failReason 1 is sent as 2 and 2 as 3; anything else is sent as 0.
                var reason = 0
                when (failReason) {
                    1 -> reason = 2
                    2 -> reason = 3
                }
                // The flag is set only just before reporting, so the early returns above leave it
                // clear for a later call.
                synchronized(this@KsRewardLoader) {
                    if (biddingResultNotified) {
                        return@runOnThreadPool
                    }
                    biddingResultNotified = true
                }
                rewardAd?.reportAdExposureFailed(reason, ksReason)
            }
        }
    }

    override fun showAd(activity: Activity) {
        // Built and shown on the UI thread. Landscape is used only when the option explicitly says
        // vertical is false, and sound stays on unless muted is true.
        ThreadPoolUtils.runOnUiThread {
            val config = KsVideoPlayConfig.Builder()
                .showLandscape(gmRewardAd != null && gmRewardAd?.option?.vertical == false)
                .videoSoundEnable(gmRewardAd?.option?.muted != true)
                .build()
            rewardAd?.showRewardVideoAd(activity, config)
        }
    }
}
