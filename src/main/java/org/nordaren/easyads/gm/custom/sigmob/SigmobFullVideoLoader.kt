/*
 * Bridges a Sigmob interstitial ad into the mediation SDK's custom full-screen loader. load builds
 * and loads the Sigmob ad, and its listener turns Sigmob load, show, click and close events into
 * the base class callbacks, passing the parsed eCPM as the price when client bidding is on.
 * receiveBidResult works on a pool thread, builds a price map and sends a win or loss notice to
 * Sigmob, guarded by the shared biddingResultNotified flag. isReadyCondition, showAd and onDestroy
 * all act on the ad held in fullVideoAd, so load has to run first; before that they report not
 * ready or do nothing.
 */
package org.nordaren.easyads.gm.custom.sigmob

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.sigmob.windad.WindAdBiddingLossReason
import com.sigmob.windad.WindAdError
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest

import java.util.concurrent.TimeUnit

import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnFullVideoLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

/**
 * Sigmob 全屏自定义加载器。
 */
class SigmobFullVideoLoader : BaseAdnFullVideoLoader() {
    /**
     * Set only by load; while null, the readiness check reports not ready and show and destroy do
     * nothing.
     */
    private var fullVideoAd: WindNewInterstitialAd? = null

    /**
     * Picks the first entry named "sigmob" from the provider's ADN list, or null if the provider,
     * its data or the list is missing or has no such entry.
     */
    override fun adn() = adProvider?.data?.media?.adnList?.firstOrNull { it.name == "sigmob" }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // The readiness check runs on the pool and is waited on for at most 500 ms; a timeout, an
        // interruption or a failure inside the task ends in the catch and reports not ready.
        val task = ThreadPoolUtils.runOnThreadPool {
            if (fullVideoAd?.isReady == true) {
                MediationConstant.AdIsReadyStatus.AD_IS_READY
            } else {
                MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }
        }
        return try {
            return task.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // Only the ADN slot id from the mediation config is passed; the other two request
        // arguments are null.
        val fullVideoAdRequest =
            WindNewInterstitialAdRequest(config.getADNNetworkSlotId(), null, null)
        fullVideoAdRequest.setEnableKeepOn(true)
        this.fullVideoAd = WindNewInterstitialAd(fullVideoAdRequest)
        // The listener is attached before loadAd so that no callback from this load can be missed.
        fullVideoAd!!.setWindNewInterstitialAdListener(object : WindNewInterstitialAdListener {

            override fun onInterstitialAdPreLoadSuccess(placementId: String?) {
                // The price here is only logged; success is reported to the mediation layer from
                // onInterstitialAdLoadSuccess.
                val price: Double = if (fullVideoAd?.ecpm.isNullOrBlank()) {
                    0.0
                } else {
                    fullVideoAd!!.ecpm.toDouble()
                }
                logD("onInterstitialAdPreLoadSuccess，ecpm = $price")
            }

            override fun onInterstitialAdPreLoadFail(placementId: String?) {
                // A preload failure is reported as a no-fill with code 998.
                logE("onInterstitialAdPreLoadFail")
                callSuperLoadFail(
                    998, "广告无填充"
                )
            }

            override fun onInterstitialAdLoadSuccess(placementId: String?) {
                // A null or blank eCPM becomes 0.0. For example, an ecpm of "12.5" gives a price
                // of 12.5, which is passed on under client bidding; otherwise success is reported
                // without a price.
                val price: Double = if (fullVideoAd?.ecpm.isNullOrBlank()) {
                    0.0
                } else {
                    fullVideoAd!!.ecpm.toDouble()
                }
                logD("onInterstitialAdLoadSuccess，ecpm = $price")
                if (isClientBidding) {
                    callSuperLoadSuccess(price)
                } else {
                    callSuperLoadSuccess()
                }
                // Once success has been reported, the video is also reported as cached.
                callAdVideoCache()
            }

            override fun onInterstitialAdLoadError(error: WindAdError?, placementId: String?) {
                logE("onInterstitialAdLoadError，$error")
                // A null error maps to code -1 and an empty message.
                callSuperLoadFail(
                    error?.errorCode ?: -1, error?.message ?: ""
                )
            }

            override fun onInterstitialAdShow(placementId: String?) {
                logD("onInterstitialAdShow")
                callFullVideoAdShow()
            }

            override fun onInterstitialAdShowError(error: WindAdError?, placementId: String?) {
                logE("onInterstitialAdShowError，$error")
                callFullVideoError()
            }

            override fun onInterstitialAdClicked(placementId: String?) {
                logD("onInterstitialAdClicked")
                callFullVideoAdClick()
            }

            override fun onInterstitialAdClosed(placementId: String?) {
                logD("onInterstitialAdClosed")
                callFullVideoAdClosed()
            }

        })
        fullVideoAd!!.loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs before the Sigmob ad is released.
        fullVideoAd?.destroy()
    }

    override fun receiveBidResult(
        isWin: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        adnInfo: Map<String, Any>?,
    ) {
        ThreadPoolUtils.execute {
            // This readable label for loseReason is used only in the log lines below.
            val reason = when (loseReason) {
                1 -> "价格较低(1)"
                2 -> "广告返回超时(2)"
                else -> "其他($loseReason)"
            }
            if (isWin) {
                logD("竞价获胜，价格 = $winnerPrice")
                // A win with a zero or negative price sends nothing to Sigmob and leaves the
                // notified flag untouched.
                if (winnerPrice <= 0) return@execute
                codeId?.let {
                    gmFullVideoAd?.setWinner(it, "sigmob", winnerPrice)
                }
                // 排序后第一个不是自己的竞价方，其价格作为最高竞败价格
                val highestLoser = gmFullVideoAd?.sortedBiddingAdn?.firstOrNull { it.codeId != codeId }
                val biddingInfo = HashMap<String?, Any?>()
                biddingInfo["AUCTION_PRICE"] = winnerPrice
                // When there is no other bidder, HIGHEST_LOSS_PRICE is left out of the map.
                if (highestLoser != null) {
                    biddingInfo["HIGHEST_LOSS_PRICE"] = highestLoser.ecpm
                }
                biddingInfo["CURRENCY"] = "CNY"
                // The check and the set happen under the loader's lock, so only the first win or
                // loss report to reach this guard sends a notice; later ones return without
                // sending.
                synchronized(this@SigmobFullVideoLoader) {
                    if (biddingResultNotified) {
                        return@execute
                    }
                    biddingResultNotified = true
                }
                fullVideoAd?.sendWinNotificationWithInfo(biddingInfo)
            } else {
                val hasWinner = gmFullVideoAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $reason，获胜者 = ${gmFullVideoAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $reason")
                }
                // Polls every 100 ms for up to 30 seconds for the mediation layer to name a
                // winner, and blocks this pool thread while it waits; winner stays null if none
                // appears.
                val startTime = System.currentTimeMillis()
                var winner: BiddingAdn? = null
                while (true) {
                    val time = System.currentTimeMillis() - startTime
                    if (time >= 1000 * 30L) break
                    winner = gmFullVideoAd?.winner
                    if (winner != null) break
                    Thread.sleep(100)
                }
                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }
                // A positive winnerPrice is preferred and truncated, for example 15.9 gives 15;
                // otherwise the winner's eCPM is used, or 0 if there is no winner.
                val price: Int = if (winnerPrice > 0) {
                    winnerPrice.toInt()
                } else {
                    winner?.ecpm?.toInt() ?: 0
                }
                // If neither source gives a positive price, no loss notice is sent and the flag
                // stays unset.
                if (price <= 0) {
                    return@execute
                }
                val biddingInfo = HashMap<String?, Any?>()
                biddingInfo["AUCTION_PRICE"] = price
                biddingInfo["CURRENCY"] = "CNY"
                // Any reason other than 1 or 2 is reported to Sigmob as the low-price reason.
                biddingInfo["LOSS_REASON"] = when (loseReason) {
                    1 -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
                    2 -> WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.code
                    else -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
                }

                val winnerAdnName = winner?.adnName
                // Maps the winner's ADN name to the id string sent to Sigmob; a missing or
                // unlisted name falls back to "10001".
                biddingInfo["ADN_ID"] = if (winnerAdnName == null) {
                    "10001"
                } else if (winnerAdnName == "pangle") {
                    "2"
                } else if (winnerAdnName == "gdt") {
                    "3"
                } else if (winnerAdnName == "ks") {
                    "4"
                } else if (winnerAdnName == "baidu") {
                    "5"
                } else if (winnerAdnName == "mintegral") {
                    "6"
                } else {
                    "10001"
                }
                synchronized(this@SigmobFullVideoLoader) {
                    if (biddingResultNotified) {
                        return@execute
                    }
                    biddingResultNotified = true
                }
                // The loss notice carries the integer price, while the win notice carries the
                // Double winnerPrice.
                fullVideoAd?.sendLossNotificationWithInfo(biddingInfo)
            }
        }
    }

    override fun showAd(activity: Activity?) {
        // show is called through ThreadPoolUtils.post with a null argument; any exception it
        // throws is logged and not passed on.
        ThreadPoolUtils.post {
            try {
                fullVideoAd?.show(null)
            } catch (e: Exception) {
                logE("播放失败：${e.message}")
            }
        }
    }
}
