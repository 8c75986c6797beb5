/*
 * Loads and shows a Baidu reward video for a custom network slot in the Bytedance mediation layer,
 * and forwards each Baidu listener event to the matching call method of the base loader. load
 * builds the RewardVideoAd only when the context is an Activity, and it stores it in rewardAd.
 * showAd, receiveBidResult and isReadyCondition all read rewardAd later, so load must run first or
 * they do nothing or report not ready. Bid outcomes go back to Baidu on an IO thread, at most once
 * per loader, guarded by biddingResultNotified. Readiness is queried on a thread pool with a 500
 * ms limit.
 */
package org.nordaren.easyads.gm.custom.bd

import android.app.Activity
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import java.util.Random
import java.util.concurrent.TimeUnit
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnRewardLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

/**
 * 激励广告
 */
class BdRewardLoader : BaseAdnRewardLoader(), BdAd {

    /**
     * Assigned only in load, so until then showAd shows nothing and isReadyCondition answers not
     * ready.
     */
    private var rewardAd: RewardVideoAd? = null

    override fun load(
        adSlot: AdSlot,
        config: MediationCustomServiceConfig,
    ) {
        // The Baidu constructor takes an Activity; any other context fails the load at once with
        // code 40000.
        if (context is Activity) {
            rewardAd = RewardVideoAd(
                context as Activity,
                config.adnNetworkSlotId,
                object : RewardVideoAd.RewardVideoAdListener {
                    override fun onVideoDownloadSuccess() {
                        logD("onVideoDownloadSuccess")
                    }

                    override fun onVideoDownloadFailed() {
                        logE("onVideoDownloadFailed")
                        // A failed video download is reported as a playback error, not as a load
                        // failure.
                        callRewardVideoError()
                    }

                    override fun playCompletion() {
                        logD("playCompletion")
                        callRewardVideoComplete()
                    }

                    override fun onAdShow() {
                        logD("onAdShow")
                        callRewardVideoAdShow()
                    }

                    override fun onAdClick() {
                        logD("onAdClick")
                        callRewardVideoAdClick()
                    }

                    override fun onAdClose(playScale: Float) {
                        logD("onAdClose， playScale = $playScale")
                        callRewardVideoAdClosed()
                    }

                    override fun onAdFailed(msg: String?) {
                        logE("onAdFailed，msg = $msg")
                        // Load failures use code -9999, with a fixed fallback message when Baidu
                        // passes a null one.
                        callSuperLoadFail(-9999, msg ?: "baidu onAdFailed")
                    }

                    override fun onRewardVerify(rewardVerify: Boolean) {
                        logD("onRewardVerify，rewardVerify = $rewardVerify")
                        // Only the verify flag comes from Baidu; the amount and name come from the
                        // AdSlot, and no custom data is passed.
                        callRewardVideoRewardVerify(object : MediationRewardItem {
                            override fun rewardVerify(): Boolean {
                                return rewardVerify
                            }

                            override fun getAmount(): Float {
                                return adSlot.rewardAmount
                            }

                            override fun getRewardName(): String {
                                return adSlot.rewardName ?: ""
                            }

                            override fun getCustomData(): Map<String, Any>? {
                                return null
                            }
                        })
                    }

                    override fun onAdSkip(playScale: Float) {
                        logD("onAdSkip，playScale = $playScale")
                        callRewardVideoSkippedVideo()
                    }

                    override fun onAdLoaded() {
                        logD("onAdLoaded")
                        // Under client bidding the price comes from ecpmLevel, and a negative
                        // value is clamped, so -5 becomes 0.0. Any throwable while reading or
                        // converting it also leaves 0.0.
                        if (isClientBidding()) {
                            var ecpm = 0.0
                            try {
                                ecpm = rewardAd!!.ecpmLevel.toDouble().run {
                                    if (this < 0) 0.0 else this
                                }
                            } catch (ignore: Throwable) {
                            }
                            callSuperLoadSuccess(ecpm)
                        } else {
                            callSuperLoadSuccess()
                        }
                    }
                })
            rewardAd?.run {
                // Load is started only after the listener is attached through the constructor, so
                // no callback is missed.
                setShowDialogOnSkip(true)
                load()
            }
        } else {
            logE("context is not Activity")
            callSuperLoadFail(40000, "context is not Activity")
        }
    }

    override fun showAd(activity: Activity) {
        // The SDK show call is posted to the main thread; it is skipped if load never created the
        // ad.
        ThreadPoolUtils.mainThread {
            rewardAd?.show()
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winPrice: Double,
        loseReason: Int,
        extra: Map<String?, Any?>?,
    ) {
        // Runs on the IO pool because the loss path can block for up to 30 seconds while polling
        // for a winner.
        ThreadPoolUtils.io {
            val map = LinkedHashMap<String, Any>()
            // ad_t is 4 for a vertical video and 3 otherwise; ad_time is in seconds, and bid_t is
            // always 3.
            map["ad_t"] = if (gmRewardAd?.option?.vertical == true) { // 是否竖屏视频
                4
            } else {
                3
            }
            map["ad_time"] = System.currentTimeMillis() / 1000
            map["bid_t"] = 3

            if (!win) {
                val lossReason =
                    if (loseReason == 1) "价格较低(1)" else if (loseReason == 2) "广告返回超时(2)" else "其他($loseReason)"
                val hasWinner = gmRewardAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $lossReason，获胜者 = ${gmRewardAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $lossReason")
                }
                // Polls every 100 ms for up to 30 s, because the winning loader may call setWinner
                // only after this loss result arrives.
                val start = System.currentTimeMillis()
                var winner: BiddingAdn? = null
                while (System.currentTimeMillis() - start < 1000 * 30) {
                    winner = gmRewardAd?.winner
                    if (winner != null) {
                        break
                    }
                    Thread.sleep(100)
                }
                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }

                // Loss reasons map to Baidu codes: 1 to "203", 2 to "100", and any other value to
                // "900".
                val reason = when (loseReason) {
                    1 -> "203"
                    2 -> "100"
                    else -> "900"
                }
                // A positive winPrice is used first, then the winner's ecpm, then 0, truncated to
                // Int, so 12.9 becomes 12. If the result is 0 or less, nothing is reported.
                var ecpm = (if (winPrice > 0) winPrice else winner?.ecpm ?: 0.0).toInt()
                if (ecpm <= 0) {
                    return@io
                }

                map["ecpm"] = ecpm
                map["adn"] = getAdnCode(winner?.adnName)
                map["reason"] = reason
                map["is_s"] = 1
                // A remainder of 0 covers negative multiples of 3 too, so this is 1 about one time
                // in three.
                map["is_c"] = if (Random().nextInt() % 3 == 0) 1 else 0
                // The check and the set share one lock, so only the first of several results sent
                // at once reaches Baidu.
                synchronized(this) {
                    if (biddingResultNotified) return@io
                    biddingResultNotified = true
                }
                rewardAd?.biddingFail(map) { res, msg, result ->
                    logD("反馈竞价失败结果，result = $res，message = $msg")
                }
            } else {
                logD("竞价获胜，价格 = $winPrice")
                // A non-positive winning price reports nothing and registers no winner.
                if (winPrice <= 0) return@io
                // Registers this code as the winner under "baidu", so loss paths that are polling
                // for a winner can find it.
                codeId?.let {
                    gmRewardAd?.setWinner(it, "baidu", winPrice)
                }
                // The first other slot with a positive ecpm in sortedBiddingAdn supplies the
                // runner-up price and adn sent with the win.
                gmRewardAd?.sortedBiddingAdn?.firstOrNull {
                    it.codeId != codeId && it.ecpm > 0
                }?.let {
                    map["ecpm"] = it.ecpm.toInt()
                    map["adn"] = getAdnCode(it.adnName)
                }
                synchronized(this) {
                    if (biddingResultNotified) return@io
                    biddingResultNotified = true
                }
                rewardAd?.biddingSuccess(map) { res, msg, result ->
                    logD("反馈竞价获胜结果，result = $res，message = $msg")
                }
            }
        }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return try {
            // Any exception, or a reply that takes more than 500 ms, counts as not ready.
            ThreadPoolUtils.runOnThreadPool<MediationConstant.AdIsReadyStatus> {
                if (rewardAd?.isReady == true) {
                    MediationConstant.AdIsReadyStatus.AD_IS_READY
                } else {
                    MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                }
            }.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }


    override fun adn(): GroMoreADN? {
        // Returns the first configured network named "baidu", or null if none exists or any step
        // of the chain is null.
        return this.adProvider?.data?.media?.adnList?.firstOrNull {
            it.name == "baidu"
        }
    }
}
