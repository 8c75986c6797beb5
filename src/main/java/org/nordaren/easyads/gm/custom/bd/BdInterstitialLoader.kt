/*
 * Adapts a Baidu express interstitial ad to the base interstitial loader used by mediation. load
 * builds the ad for the configured slot id, and its listener turns Baidu callbacks into the base
 * class's load success or failure, show, click and close calls, passing an ecpm-based price when
 * client bidding is on. After the auction, receiveBidResult runs on the thread pool, builds a
 * report map and sends biddingSuccess or biddingFail to the ad. A check-and-set on the
 * biddingResultNotified flag skips any further report once one has gone out. showAd,
 * isReadyCondition and onDestroy all act on the ad created by the latest load.
 */
package org.nordaren.easyads.gm.custom.bd

import android.app.Activity
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressInterstitialListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import java.util.Random
import java.util.concurrent.TimeUnit
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnInterstitialLoader
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.utils.ThreadPoolUtils

/**
 * 百度插屏自定义适配(百青藤)
 */
class BdInterstitialLoader : BaseAdnInterstitialLoader(), BdAd {

    private var interstitialAd: ExpressInterstitialAd? = null

    override fun adn(): GroMoreADN? {
        // Picks the first ADN entry named "baidu" from the provider's media list, giving null if
        // any link in the chain is null or no entry matches.
        return adProvider?.data?.media?.adnList?.firstOrNull {
            it.name == "baidu"
        }
    }

    override fun getAdnCode(adnName: String?): Int {
        // Resolves to BdAd's mapping from an ADN name to its numeric code, which the bidding
        // reports below use.
        return super<BdAd>.getAdnCode(adnName)
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // The isReady check runs on the pool while the caller waits at most 500 ms; a timeout or
        // any exception from the future yields AD_IS_NOT_READY instead of blocking longer.
        val future = ThreadPoolUtils.runOnThreadPool {
            if (interstitialAd?.isReady == true) {
                MediationConstant.AdIsReadyStatus.AD_IS_READY
            } else {
                MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }
        }
        return try {
            future.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        val activity = context
        // ExpressInterstitialAd is built from an Activity here, so any other context fails the
        // load with code -9999 before an ad object is made.
        if (activity !is Activity) {
            callSuperLoadFail(-9999, "context is not activity")
            return
        }
        // Each load replaces the previous ad object, and later callbacks, show, destroy and bid
        // reports all use this field.
        interstitialAd = ExpressInterstitialAd(activity, config.adnNetworkSlotId)
        interstitialAd!!.setLoadListener(object : ExpressInterstitialListener {
            override fun onAdCacheFailed() {
                logD("onAdCacheFailed")
            }

            override fun onAdCacheSuccess() {
                logD("onAdCacheSuccess")
            }

            override fun onAdClick() {
                logD("onAdClick")
                callInterstitialAdClick()
            }

            override fun onAdClose() {
                logD("onAdClose")
                callInterstitialClosed()
            }

            // Both onAdFailed and onNoAd end the load as a failure, substituting a default message
            // when Baidu passes null.
            override fun onAdFailed(code: Int, msg: String?) {
                logE("onAdFailed，code = $code，msg = $msg")
                callSuperLoadFail(code, msg ?: "加载失败")
            }

            override fun onADExposed() {
                logD("onADExposed")
                callInterstitialShow()
            }

            override fun onADExposureFailed() {
                logE("onADExposureFailed")
            }

            override fun onADLoaded() {
                logD("onADLoaded")
                if (isClientBidding()) {
                    // The price is ecpmLevel converted to a double; a negative value such as "-1"
                    // becomes 0.0, and a value that throws while being read or converted also
                    // gives 0.0.
                    val price = try {
                        val ecpm = interstitialAd!!.ecpmLevel.toDouble()
                        if (ecpm < 0) 0.0 else ecpm
                    } catch (throwable: Throwable) {
                        0.0
                    }
                    callSuperLoadSuccess(price)
                } else {
                    callSuperLoadSuccess()
                }
            }

            override fun onLpClosed() {
                logD("onLpClosed")
            }

            override fun onNoAd(code: Int, msg: String?) {
                logE("onNoAd，code = $code，msg = $msg")
                callSuperLoadFail(code, msg ?: "没有广告返回")
            }

            override fun onVideoDownloadFailed() {
                logD("onVideoDownloadFailed")
            }

            override fun onVideoDownloadSuccess() {
                logD("onVideoDownloadSuccess")
            }
        })
        // The listener is set before load() so that load results reach it.
        interstitialAd!!.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        // destroy runs on the pool after the base cleanup, reading the field when the task
        // executes.
        ThreadPoolUtils.execute {
            interstitialAd?.destroy()
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        ThreadPoolUtils.execute {
            // 30000 ms is the longest the losing branch polls for a winner.
            val requestWinnerCostTime = 30 * 1000
            val biddingReport = LinkedHashMap<String, Any>()
            biddingReport["ad_t"] = 3
            biddingReport["ad_time"] = System.currentTimeMillis() / 1000
            biddingReport["bid_t"] = 3
            var reasonCode = "900"
            if (win) {
                logD("竞价获胜，价格 = $winnerPrice")
                // A win without a positive price sends no report and leaves the notified flag
                // unset.
                if (winnerPrice <= 0) return@execute
                // 记录本适配器为获胜者
                codeId?.let {
                    gmInterstitialAd?.setWinner(it, "baidu", winnerPrice)
                }
                // 找到次价
                val secondPriceAdn = gmInterstitialAd?.sortedBiddingAdn?.firstOrNull {
                    it.codeId != codeId && it.ecpm > 0
                }
                if (secondPriceAdn != null) {
                    biddingReport["ecpm"] = secondPriceAdn.ecpm.toInt()
                    biddingReport["adn"] =
                        getAdnCode(secondPriceAdn.adnName)
                }
                // The check-and-set under the loader's lock lets only the first of the win or lose
                // reports through.
                synchronized(this@BdInterstitialLoader) {
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }
                interstitialAd?.biddingSuccess(biddingReport) { result, message, _ ->
                    logD("反馈竞价获胜结果，result = $result，message = $message")
                }
            } else {
                // loseReason 1 maps to reasonCode 203 and 2 maps to 100. Any other value keeps the
                // default of 900.
                val failReason = when (loseReason) {
                    1 -> "价格较低(1)".also {
                        reasonCode = "203"
                    }

                    2 -> "广告返回超时(2)".also {
                        reasonCode = "100"
                    }

                    else -> "其他($loseReason)"
                }
                // hasWinner is sampled before the wait, so the winner is logged after the wait
                // only if it was absent here.
                val hasWinner = gmInterstitialAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $failReason，获胜者 = ${gmInterstitialAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $failReason")
                }
                // 等待聚合返回胜利者
                var winnerAdn: BiddingAdn? = null
                val waitWinnerStartTime = System.currentTimeMillis()
                // Polls every 100 ms on the pool thread until the mediation ad exposes a winner or
                // 30 s pass; on timeout winnerAdn stays null.
                while (true) {
                    if (System.currentTimeMillis() - waitWinnerStartTime >= requestWinnerCostTime) {
                        // 最多等待30秒获取胜利者
                        break
                    }
                    winnerAdn = gmInterstitialAd?.winner
                    if (winnerAdn == null) {
                        Thread.sleep(100)
                    } else {
                        break
                    }
                }
                if (!hasWinner) {
                    logD("获胜者 = $winnerAdn")
                }
                // Prefers winnerPrice, else the winner's ecpm, truncated to Int: winnerPrice 0
                // with a winner ecpm of 12.7 reports 12, and a result of 0 sends nothing.
                val price = if (winnerPrice > 0) {
                    winnerPrice.toInt()
                } else {
                    (winnerAdn?.ecpm ?: 0).toInt()
                }
                if (price <= 0) return@execute
                biddingReport["ecpm"] = price
                biddingReport["adn"] = getAdnCode(winnerAdn?.adnName)
                biddingReport["reason"] = reasonCode
                biddingReport["is_s"] = 1
                // nextInt can be negative, but -3 % 3 is also 0, so about one call in three sets
                // is_c to 1.
                biddingReport["is_c"] = if (Random().nextInt() % 3 == 0) 1 else 0
                synchronized(this@BdInterstitialLoader) {
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }
                interstitialAd?.biddingFail(biddingReport) { result, message, _ ->
                    logD("反馈竞价失败结果，result = $result，message = $message")
                }
            }
        }
    }

    override fun showAd(activity: Activity) {
        // show runs on the UI thread, and the null check makes it do nothing if no ad was created.
        ThreadPoolUtils.runOnUiThread {
            interstitialAd?.show(activity)
        }
    }
}
