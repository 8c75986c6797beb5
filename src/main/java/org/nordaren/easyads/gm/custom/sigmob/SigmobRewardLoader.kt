/*
 * Bridges Sigmob rewarded video ads into a GroMore custom-network loader. load builds a request
 * from the configured slot id and creates the ad. It then registers a listener that forwards each
 * Sigmob event to the base class's call* methods, and starts loading. Readiness checks run on a
 * thread pool capped at 500 ms, and showing runs on the UI thread. Bid results are sent back to
 * Sigmob from a pool thread, and a loss may first wait up to 30 seconds for gmRewardAd to name a
 * winner.
 */
package org.nordaren.easyads.gm.custom.sigmob

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.sigmob.windad.WindAdBiddingLossReason
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardVideo.WindRewardAdRequest
import com.sigmob.windad.rewardVideo.WindRewardInfo
import com.sigmob.windad.rewardVideo.WindRewardVideoAd
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnRewardLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

class SigmobRewardLoader : BaseAdnRewardLoader() {
    /**
     * Null until load runs, replaced by each load call, and shared by the readiness, show, bidding
     * and destroy paths.
     */
    private var rewardAd: WindRewardVideoAd? = null

    override fun adn(): GroMoreADN? {
        // Takes the first adn entry named "sigmob", or null if any link in the chain is missing or
        // nothing matches.
        return adProvider?.data?.media?.adnList?.firstOrNull { it.name == "sigmob" }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // isReady is read on a pool thread while the caller blocks in get for at most 500 ms.
        val future = ThreadPoolUtils.runOnThreadPool(Callable {
            if (rewardAd?.isReady == true) MediationConstant.AdIsReadyStatus.AD_IS_READY else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        })
        return try {
            future.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        val adRequest = WindRewardAdRequest(
            config.adnNetworkSlotId, null, null
        )
        adRequest.isEnableKeepOn = true
        // The field is assigned before the listener is attached, so callbacks that read
        // rewardAd?.ecpm see this instance.
        rewardAd = WindRewardVideoAd(adRequest)
        // 设置广告监听
        rewardAd!!.setWindRewardVideoAdListener(object : WindRewardVideoAdListener {
            override fun onRewardAdClicked(placementId: String?) {
                logD("onRewardAdClicked")
                callRewardVideoAdClick()
            }

            override fun onRewardAdClosed(placementId: String?) {
                logD("onRewardAdClosed")
                callRewardVideoAdClosed()
            }

            override fun onRewardAdLoadError(error: WindAdError?, placementId: String?) {
                logE("onRewardAdLoadError，$error")
                // A null error is reported as code -1 with an empty message.
                callSuperLoadFail(error?.errorCode ?: -1, error?.message ?: "")
            }

            override fun onRewardAdLoadSuccess(placementId: String?) {
                // A null or blank ecpm gives 0.0, and "12.5" gives 12.5.
                val price = rewardAd?.ecpm?.takeIf { it.isNotBlank() }?.toDouble() ?: 0.00
                logD("onRewardAdLoadSuccess，ecpm = $price")
                // The price is passed on only in client bidding; otherwise success is reported
                // without one.
                if (isClientBidding) {
                    callSuperLoadSuccess(price)
                } else {
                    callSuperLoadSuccess()
                }
                callAdVideoCache()
            }

            override fun onRewardAdPlayEnd(placementId: String?) {
                logD("onRewardAdPlayEnd")
                callRewardVideoComplete()
            }

            override fun onRewardAdPlayError(error: WindAdError?, placementId: String?) {
                logE("onRewardAdPlayError，$error")
                callRewardVideoError()
            }

            override fun onRewardAdPlayStart(placementId: String?) {
                logD("onRewardAdPlayStart")
                callRewardVideoAdShow()
            }

            override fun onRewardAdPreLoadFail(placementId: String?) {
                logD("onRewardAdPreLoadFail")
                // A preload failure is reported as a load failure with the fixed code 998.
                callSuperLoadFail(998, "广告无填充")
            }

            override fun onRewardAdPreLoadSuccess(placementId: String?) {
                // The price is only logged here; success itself is reported by
                // onRewardAdLoadSuccess.
                val price = rewardAd?.ecpm?.takeIf { it.isNotBlank() }?.toDouble() ?: 0.00
                logD("onRewardAdPreLoadSuccess，ecpm = $price")
            }

            override fun onRewardAdRewarded(info: WindRewardInfo?, placementId: String?) {
                logD("onRewardAdRewarded")
                callRewardVideoRewardVerify(object : MediationRewardItem {
                    // Name and amount come from the slot. Verification and custom data come from
                    // info, and give false and null when info is null.
                    override fun getRewardName(): String = adSlot.rewardName ?: ""
                    override fun getAmount(): Float = adSlot.rewardAmount
                    override fun rewardVerify(): Boolean = info?.isReward == true
                    override fun getCustomData(): Map<String, Any>? = info?.options?.toMutableMap()
                })
            }
        })

        rewardAd!!.loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardAd?.destroy()
    }

    override fun receiveBidResult(isWin: Boolean, price: Double, reason: Int, map: Map<String, Any>?) {
        // Runs off the caller's thread because the loss branch may sleep for a long time.
        ThreadPoolUtils.execute {
            val reasonMsg = when (reason) {
                1 -> "价格较低(1)"
                2 -> "广告返回超时(2)"
                else -> "其他($reason)"
            }
            if (!isWin) {
                val hasWinner = gmRewardAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $reasonMsg，获胜者 = ${gmRewardAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $reasonMsg")
                }

                var winner: BiddingAdn? = null
                val startTime = System.currentTimeMillis()
                // 等待获胜者结果，最多 30 秒
                while ((System.currentTimeMillis() - startTime) < 30000) {
                    winner = gmRewardAd?.winner
                    if (winner != null) break
                    Thread.sleep(100)
                }
                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }
                // Price 12.7 gives 12. Price 0 with a winner ecpm of 8.9 gives 8. With no price
                // and no winner the result is 0, and nothing is sent.
                val winPrice = if (price > 0.0) price.toInt() else (winner?.ecpm?.toInt() ?: 0)
                if (winPrice <= 0) return@execute
                val extras = hashMapOf<String, Any>()
                extras["AUCTION_PRICE"] = winPrice
                extras["CURRENCY"] = "CNY"
                // Every reason except 2 is reported as low price.
                extras["LOSS_REASON"] = when (reason) {
                    1 -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
                    2 -> WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.code
                    else -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
                }
                // A null or unlisted winner name falls back to "10001".
                extras["ADN_ID"] = when (winner?.adnName) {
                    "ks" -> "4"
                    "mintegral" -> "6"
                    "pangle" -> "2"
                    "gdt" -> "3"
                    "baidu" -> "5"
                    else -> "10001"
                }

                // The check and the set happen under one lock, so once biddingResultNotified is
                // true, later results from either branch send nothing.
                synchronized(this) {
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }

                rewardAd?.sendLossNotificationWithInfo(extras)
            } else {
                logD("竞价获胜，价格 = $price")
                // A non-positive winning price records no winner and sends nothing.
                if (price <= 0.0) return@execute

                // Setting the winner fills gmRewardAd.winner, which the loss branch polls.
                codeId?.let { gmRewardAd?.setWinner(it, "sigmob", price) }
                // The loss price is the first entry in getSortedBiddingAdn whose codeId differs
                // from this loader's.
                val secondPriceAdn = gmRewardAd?.getSortedBiddingAdn()?.firstOrNull { it.codeId != codeId }
                val extras = hashMapOf<String, Any>()
                extras["AUCTION_PRICE"] = price
                if (secondPriceAdn != null) {
                    extras["HIGHEST_LOSS_PRICE"] = secondPriceAdn.ecpm
                }
                extras["CURRENCY"] = "CNY"

                synchronized(this) {
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }
                rewardAd?.sendWinNotificationWithInfo(extras)
            }
        }
    }

    override fun showAd(activity: Activity?) {
        ThreadPoolUtils.runOnUiThread {
            try {
                // Exceptions are only logged; no play-error callback is made.
                rewardAd?.show(null)
            } catch (e: Exception) {
                logE("播放失败：${e.message}")
            }
        }
    }
}
