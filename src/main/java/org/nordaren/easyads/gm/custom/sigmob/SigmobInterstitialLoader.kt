/*
 * Adapts a Sigmob interstitial ad to the mediation custom-loader base class. load builds a request
 * from the configured slot id and creates the ad. It then attaches a listener that turns Sigmob
 * callbacks into the base class's success, failure, show, click and close calls, and starts
 * loading. Readiness checks and bid reporting run on the ThreadPoolUtils pool, while showing is
 * posted to the UI thread. The interstitialAd field is set only by load and read by every other
 * method, so they have no ad to act on until load has run; onDestroy releases it.
 */
package org.nordaren.easyads.gm.custom.sigmob

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.sigmob.windad.WindAdBiddingLossReason
import com.sigmob.windad.WindAdError
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest

import java.util.concurrent.TimeUnit

import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.custom.BaseAdnInterstitialLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

class SigmobInterstitialLoader : BaseAdnInterstitialLoader()  {

    private var interstitialAd: WindNewInterstitialAd? = null

    override fun adn(): GroMoreADN? {
        // Picks the first ADN entry named exactly sigmob from the provider's media config; a null
        // anywhere in the chain, or no match, gives null.
        return adProvider?.data?.media?.adnList?.find { it.name == "sigmob" }
    }

    override fun isReadyCondition(): AdIsReadyStatus {
        // The isReady check runs on the pool and the caller blocks up to 500 ms for its result; a
        // timeout, an interruption or a thrown check falls into the catch and reports not ready.
        val future = ThreadPoolUtils.runOnThreadPool {
            if (interstitialAd?.isReady == true) AdIsReadyStatus.AD_IS_READY else AdIsReadyStatus.AD_IS_NOT_READY
        }
        try {
            return future[500, TimeUnit.MILLISECONDS]
        } catch (e: Exception) {
            e.printStackTrace()
            return AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        val request = WindNewInterstitialAdRequest(config.adnNetworkSlotId, null, null)
        request.setEnableKeepOn(true)

        interstitialAd = WindNewInterstitialAd(request)

        interstitialAd?.setWindNewInterstitialAdListener(object : WindNewInterstitialAdListener {
            override fun onInterstitialAdClicked(placementId: String?) {
                logD("onInterstitialAdClicked")
                callInterstitialAdClick()
            }

            override fun onInterstitialAdClosed(placementId: String?) {
                logD("onInterstitialAdClosed")
                callInterstitialClosed()
            }

            override fun onInterstitialAdLoadError(error: WindAdError?, placementId: String?) {
                logE("onInterstitialAdLoadError，$error")
                // A null error is reported as code -1 with an empty message.
                callSuperLoadFail(error?.errorCode ?: -1, error?.message ?: "")
            }

            override fun onInterstitialAdLoadSuccess(placementId: String?) {
                val ecpm = if (interstitialAd?.ecpm.isNullOrBlank()) 0.0 else interstitialAd!!.ecpm.toDouble()
                logD("onInterstitialAdLoadSuccess，ecpm = $ecpm")
                if (isClientBidding) {
                    callSuperLoadSuccess(ecpm)
                } else {
                    callSuperLoadSuccess()
                }
            }

            override fun onInterstitialAdPreLoadFail(placementId: String?) {
                logE("onInterstitialAdPreLoadFail")
                // A preload failure is reported to the base class as a load failure with the fixed
                // code 998.
                callSuperLoadFail(998, "广告无填充")
            }

            override fun onInterstitialAdPreLoadSuccess(placementId: String?) {
                val ecpm = if (interstitialAd?.ecpm.isNullOrBlank()) 0.0 else interstitialAd!!.ecpm.toDouble()
                // Only logs the price; success reaches the base class through
                // onInterstitialAdLoadSuccess.
                logD("onInterstitialAdPreLoadSuccess，ecpm = $ecpm")
            }

            override fun onInterstitialAdShow(placementId: String?) {
                logD("onInterstitialAdShow")
                callInterstitialShow()
            }

            override fun onInterstitialAdShowError(error: WindAdError?, placementId: String?) {
                // Show errors are only logged and are not forwarded to the base class.
                logE("onInterstitialAdShowError，$error")
            }
        })

        interstitialAd?.loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.destroy()
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        bidAdLossReason: Int,
        winnerAdInfo: MutableMap<String, Any>?
    ) {
        // Runs on the pool because the loss branch can block for up to 30 seconds while waiting
        // for a winner.
        ThreadPoolUtils.execute {
            val reason = when (bidAdLossReason) {
                1 -> "价格较低(1)"
                2 -> "广告返回超时(2)"
                else -> "其他($bidAdLossReason)"
            }
            if (!win) {
                val hasWinner = gmInterstitialAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $reason，获胜者 = ${gmInterstitialAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $reason")
                }
                // 等待并重试获取获胜者信息
                var winner = gmInterstitialAd?.winner
                val startTime = System.currentTimeMillis()
                // Polls every 100 ms until the mediation ad reports a winner or 30000 ms pass; if
                // the winner is still null, only winnerPrice can supply the price.
                while (winner == null && System.currentTimeMillis() - startTime < 30000) {
                    Thread.sleep(100)
                    winner = gmInterstitialAd?.winner
                }
                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }
                // A positive winnerPrice takes precedence over the winner's ecpm, and either value
                // is truncated to Int, so 15.9 becomes 15; a result of 0 or less sends no loss
                // notice.
                val ecpm = if (winnerPrice > 0) {
                    winnerPrice.toInt()
                } else {
                    (winner?.ecpm ?: 0.0).toInt()
                }
                if (ecpm <= 0) return@execute
                val lossInfo = HashMap<String, Any>()
                lossInfo["AUCTION_PRICE"] = ecpm
                lossInfo["CURRENCY"] = "CNY"
                // Reason 2 maps to the timeout code; 1 and every other value, including unknown
                // ones, use the low-price code.
                lossInfo["LOSS_REASON"] = when (bidAdLossReason) {
                    1 -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
                    2 -> WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.code
                    else -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
                }
                // Known winner network names map to fixed ids; a null winner or any other name
                // falls back to 10001.
                lossInfo["ADN_ID"] = when (winner?.adnName) {
                    "pangle" -> "2"
                    "gdt" -> "3"
                    "ks" -> "4"
                    "baidu" -> "5"
                    "mintegral" -> "6"
                    else -> "10001"
                }

                // 同步检查是否已经通知过
                synchronized(this) {
                    // Checking and setting the flag under the lock lets only the first result, win
                    // or loss, be sent to Sigmob.
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }

                interstitialAd?.sendLossNotificationWithInfo(lossInfo)
            } else {
                logD("竞价获胜，价格 = $winnerPrice")
                // A price of 0 or less returns early, so no winner is recorded and no win notice
                // is sent.
                if (winnerPrice <= 0) return@execute
                codeId?.let {
                    // Records this loader's code id as the winner on the mediation ad, the same
                    // winner field that the loss branch polls.
                    gmInterstitialAd?.setWinner(it, "sigmob", winnerPrice)
                }
                // Takes the first sortedBiddingAdn entry whose codeId differs from this loader's
                // as the losing bid; if there is none, HIGHEST_LOSS_PRICE is left out.
                val loserBiddingAdn = gmInterstitialAd?.sortedBiddingAdn?.find { it.codeId != codeId }

                val winInfo = HashMap<String, Any>()
                winInfo["AUCTION_PRICE"] = winnerPrice
                loserBiddingAdn?.let {
                    winInfo["HIGHEST_LOSS_PRICE"] = it.ecpm
                }
                winInfo["CURRENCY"] = "CNY"

                // 同步检查是否已经通知过
                synchronized(this) {
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }

                interstitialAd?.sendWinNotificationWithInfo(winInfo)
            }
        }
    }

    override fun showAd(activity: Activity?) {
        // show runs on the UI thread with null options, and any exception it throws is only
        // logged.
        ThreadPoolUtils.runOnUiThread {
            try {
                interstitialAd?.show(null)
            } catch (e: Exception) {
                logE("播放失败：${e.message}")
            }
        }
    }

}
