/*
 * Loads one Sigmob native ad for the mediation layer and reports the bidding outcome back to
 * Sigmob. load needs an Activity context and starts a timeout runnable before it sends the
 * request. On success it wraps the first returned ad in SigmobFeedExpressAd, using the parsed ecpm
 * as the price. receiveBidResult runs on a worker thread and builds a win or loss info map from
 * the auction state held in gmFeedAd. It sends that map only if biddingResultNotified is still
 * false, setting the flag first. onDestroy releases both the ad data and the ad object.
 */
package org.nordaren.easyads.gm.custom.sigmob

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.sigmob.windad.WindAdBiddingLossReason
import com.sigmob.windad.WindAdError
import com.sigmob.windad.natives.WindNativeAdData
import com.sigmob.windad.natives.WindNativeAdRequest
import com.sigmob.windad.natives.WindNativeUnifiedAd

import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnFeedLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

class SigmobFeedLoader : BaseAdnFeedLoader() {

    /**
     * feedAd is the request object used for loading and for the win and loss notifications; adData
     * is kept here only so onDestroy can release it.
     */
    private var feedAd: WindNativeUnifiedAd? = null
    private var adData: WindNativeAdData? = null

    override fun adn(): GroMoreADN? {
        // Returns the first adn entry named "sigmob", or null if any link in the config chain is
        // null or no entry matches.
        return adProvider?.data?.media?.adnList?.firstOrNull {
            it.name == "sigmob"
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The express ad needs an Activity for inflation, Glide and the dislike dialog; any other
        // context fails with code 888.
        if (context is Activity) {
            val request = WindNativeAdRequest(config.getADNNetworkSlotId(), null, null)
            val ad = WindNativeUnifiedAd(request)
            feedAd = ad
            ad.setNativeAdLoadListener(object : WindNativeUnifiedAd.WindNativeAdLoadListener {
                override fun onAdError(error: WindAdError?, placementId: String?) {
                    logE("onAdError，$error")
                    cancelLoadTimeoutRunnable()
                    // Both callbacks cancel the timeout runnable before reporting. The error code
                    // falls back to 998 when the SDK passes no error object.
                    callLoadFail(error?.errorCode ?: 998, "加载失败：$error")
                }

                override fun onAdLoad(ads: MutableList<WindNativeAdData>?, placementId: String?) {
                    cancelLoadTimeoutRunnable()
                    // A null or empty list fails with code 999; only ads[0] is used, even if more
                    // ads arrive.
                    if (ads.isNullOrEmpty()) {
                        logE("没有广告数据")
                        callSuperLoadFail(999, "没有广告数据")
                        return
                    }
                    val adData = ads[0]
                    this@SigmobFeedLoader.adData = adData
                    // A null or blank ecpm becomes 0.0; otherwise the string is parsed, so "35.5"
                    // gives 35.5. This value serves as both the bidding price and the price passed
                    // to callSuperLoadSuccess.
                    val ecpm = if (adData.ecpm.isNullOrBlank()) 0.0 else adData.ecpm.toDouble()
                    logD("onAdLoad，ecpm = ${adData.ecpm}")
                    val feedAds: MutableList<MediationCustomNativeAd> = arrayListOf()

                    // The log prefix joins the class name and codeId, e.g. SigmobFeedLoader[123],
                    // or SigmobFeedLoader[null] when codeId is null.
                    val sigFeedAd = SigmobFeedExpressAd(
                        context as Activity,
                        adData,
                        "${this@SigmobFeedLoader.javaClass.simpleName}[$codeId]"
                    )
                    feedAds.add(sigFeedAd)

                    // The price is set on the ad itself only in client bidding mode.
                    if (isClientBidding) {
                        sigFeedAd.setBiddingPrice(ecpm)
                    }

                    callSuperLoadSuccess(feedAds, ecpm)
                }

            })
            // The timer starts before loadAd, and both listener callbacks cancel it.
            startLoadTimeoutRunnable()
            feedAd!!.loadAd(1)
        } else {
            logE("context is not Activity")
            callSuperLoadFail(888, "context is not Activity")
        }
    }


    override fun receiveBidResult(
        isWin: Boolean, winnerPrice: Double, loseReason: Int,
        extraInfo: Map<String, Any>?
    ) {
        // Work moves off the caller's thread because the loss branch may poll for up to 30
        // seconds.
        ThreadPoolUtils.execute {
            val reason = when (loseReason) {
                1 -> "价格较低(1)"
                2 -> "广告返回超时(2)"
                else -> "其他($loseReason)"
            }
            if (isWin) {
                logD("竞价获胜，价格 = $winnerPrice")
                // A non-positive winning price ends the call without any notification.
                if (winnerPrice <= 0.0) {
                    return@execute
                }

                val winnerCodeId = codeId

                if (winnerCodeId != null) {
                    // Records this loader as the winner on the shared feed ad; the loss branch
                    // below reads this same gmFeedAd.winner field.
                    gmFeedAd?.setWinner(winnerCodeId, "sigmob", winnerPrice)
                }

                // The highest loss price comes from the first entry in sortedBiddingAdn whose
                // codeId differs from this loader's; the key is left out when there is no such
                // entry.
                val secondAdn = gmFeedAd?.sortedBiddingAdn?.find {
                    it.codeId != codeId
                }

                val biddingInfo = hashMapOf<String, Any?>()
                biddingInfo["AUCTION_PRICE"] = winnerPrice
                secondAdn?.let {
                    biddingInfo["HIGHEST_LOSS_PRICE"] = it.ecpm
                }
                biddingInfo["CURRENCY"] = "CNY"
                // The flag is checked and set under one lock, so only the first call to reach this
                // point sends a notification; later calls return silently.
                synchronized(this) {
                    if (biddingResultNotified) {
                        return@execute
                    }
                    biddingResultNotified = true
                }
                feedAd?.sendWinNotificationWithInfo(biddingInfo)
            } else {
                val hasWinner = gmFeedAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $reason，获胜者 = ${gmFeedAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $reason")
                }

                // 检查此次竞价 获胜者
                var winner: BiddingAdn? = null
                val bidStart = System.currentTimeMillis()
                // Polls for a winner every 100 ms for at most 30000 ms; winner stays null if none
                // is set in time.
                while (System.currentTimeMillis() - bidStart < 1000 * 30L) {
                    winner = gmFeedAd?.winner
                    if (winner != null) {
                        break
                    }
                    Thread.sleep(100L)
                }

                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }

                // The reported price prefers winnerPrice truncated to Int (12.9 gives 12, and 0.5
                // gives 0), then the polled winner's ecpm; a result of 0 ends without a loss
                // notification.
                var winnerPriceValue =
                    if (winnerPrice > 0.0) winnerPrice.toInt() else winner?.ecpm?.toInt() ?: 0

                if (winnerPriceValue <= 0) {
                    return@execute
                }

                val biddingInfo = hashMapOf<String, Any?>()
                biddingInfo["AUCTION_PRICE"] = winnerPriceValue
                biddingInfo["CURRENCY"] = "CNY"
                // Maps to Sigmob loss codes: 1 becomes low price, 2 becomes timeout, and any other
                // reason is also reported as low price.
                val reasonValue = when (loseReason) {
                    1 -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
                    2 -> WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.code
                    else -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
                }
                biddingInfo["LOSS_REASON"] = reasonValue


                val winnerType = winner?.adnName
                // The winner's adn name is mapped to an ADN_ID string; an unlisted name and a
                // missing winner both give "10001".
                biddingInfo["ADN_ID"] = if (winnerType != null) {
                    when (winnerType) {
                        "pangle" -> "2"
                        "ks" -> "4"
                        "gdt" -> "3"
                        "baidu" -> "5"
                        "mintegral" -> "6"
                        else -> "10001"
                    }
                } else {
                    "10001"
                }

                synchronized(this) {
                    if (biddingResultNotified) {
                        return@execute
                    }
                    biddingResultNotified = true
                }
                feedAd?.sendLossNotificationWithInfo(biddingInfo)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad data and the ad object are released after the base class cleanup.
        adData?.destroy()
        feedAd?.destroy()
    }
}
