/*
 * Adapts the Sigmob splash ad SDK to the mediation layer's custom splash loader. load builds a
 * WindSplashAD for the configured slot id and forwards each SDK listener callback to the matching
 * base-class call: load success or failure, show, click, skip and close. Readiness is checked on a
 * pool thread with a 500 ms cap. showAd attaches the ad to a cleared container on the UI thread.
 * After bidding, receiveBidResult reports a win or a loss to Sigmob on a pool thread; once the
 * biddingResultNotified flag is set, no further notification is sent.
 */
package org.nordaren.easyads.gm.custom.sigmob

import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.sigmob.windad.Splash.WindSplashAD
import com.sigmob.windad.Splash.WindSplashADListener
import com.sigmob.windad.Splash.WindSplashAdRequest
import com.sigmob.windad.WindAdBiddingLossReason
import com.sigmob.windad.WindAdError
import java.util.concurrent.TimeUnit
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnSplashLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

class SigmobSplashLoader : BaseAdnSplashLoader() {

    private var splashAd: WindSplashAD? = null

    /**
     * Returns the first entry named "sigmob" from the provider's network list, or null if the
     * provider, data, media or list is missing or nothing matches.
     */
    override fun adn(): GroMoreADN? {
        return adProvider?.data
            ?.media
            ?.adnList
            ?.find {
                it.name == "sigmob"
            }
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {

        // The SDK readiness query runs on a pool thread while the caller blocks for up to 500 ms.
        // A timeout, an interruption or a failure inside the task is caught and reported as not
        // ready.
        val task = ThreadPoolUtils.runOnThreadPool {
            if (splashAd?.isReady == true) {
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

        val splashRequest = WindSplashAdRequest(
            config.getADNNetworkSlotId(), null, null
        )
        splashRequest.fetchDelay = 5
        splashRequest.isDisableAutoHideAd = true
        splashAd = WindSplashAD(splashRequest, object : WindSplashADListener {
            override fun onSplashAdShow(placementId: String?) {

                logD("onSplashAdShow")

                callSplashAdShow()
            }

            override fun onSplashAdClick(placementId: String?) {

                logD("onSplashAdClick")

                callSplashAdClicked()
            }

            override fun onSplashAdClose(placementId: String?) {

                logD("onSplashAdClose")

                callSplashAdDismiss()
            }

            override fun onSplashAdLoadSuccess(placementId: String?) {

                // A null or blank ecpm string counts as 0.0; otherwise it is parsed, so "12.5"
                // gives 12.5.
                val ecpm = if (splashAd?.ecpm.isNullOrBlank()) {
                    0.0
                } else {
                    splashAd!!.ecpm.toDouble()
                }

                logD("onSplashAdLoadSuccess，ecpm = $ecpm")

                // Only client bidding passes the price up; otherwise success is reported without
                // one.
                if (isClientBidding()) {
                    callSuperLoadSuccess(ecpm)
                } else {
                    callSuperLoadSuccess()
                }

            }

            // A show error ends the splash as a dismiss, so the caller does not wait on it.
            override fun onSplashAdShowError(error: WindAdError?, placementId: String?) {
                logE("onSplashAdShowError，$error")
                callSplashAdDismiss()
            }

            override fun onSplashAdSkip(placementId: String?) {
                logD("onSplashAdSkip")

                callSplashAdSkip()
            }

            override fun onSplashAdLoadFail(error: WindAdError?, placementId: String?) {
                logE("onSplashAdLoadFail，$error")

                // A missing error is reported as code -1 with an empty message.
                callSuperLoadFail(error?.errorCode ?: -1, error?.message ?: "")
            }
        })

        splashAd?.loadAd()

    }

    /**
     * Base cleanup runs first, then the SDK ad is destroyed; splashAd itself is not cleared.
     */
    override fun onDestroy() {
        super.onDestroy()

        splashAd?.destroy()
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extension: Map<String, Any>?
    ) {

        // All bidding work runs on a pool thread because the loss branch can block for a long time
        // while polling for the winner.
        ThreadPoolUtils.execute {
            val reason = when (loseReason) {

                1 -> "价格较低(1)"

                2 -> "广告返回超时(2)"

                else -> "其他($loseReason)"
            }

            if (!win) {

                // Records whether the winner was known before waiting, so that the winner is
                // logged a second time only if it appeared during the wait.
                val hasWinner = gmSplashAd?.winner != null

                if (hasWinner) {

                    logD("竞价失败，原因 = $reason，获胜者 = ${gmSplashAd?.winner}")
                } else {

                    logD("竞价失败，原因 = $reason")
                }

                val startTime = System.currentTimeMillis()
                val timeout = 30 * 1000L

                var winner: BiddingAdn? = null

                // Wait until the winning network is known or the timeout expires
                while (System.currentTimeMillis() - startTime < timeout) {
                    // Polls every 100 ms for up to 30 s. If the winner appears after 1.2 s, about
                    // 12 polls run; if it never appears, winner stays null.
                    winner = gmSplashAd?.winner
                    if (winner != null) {
                        break
                    }
                    Thread.sleep(100)
                }

                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }

                // The price from the mediation layer is used first. Only when it is zero or
                // negative is the polled winner's ecpm used instead, truncated, so 0.0 with a
                // winner ecpm of 35.8 gives 35.
                val price = if (winnerPrice > 0) {
                    winnerPrice.toInt()
                } else {
                    winner?.ecpm?.toInt() ?: 0
                }

                // A price still at or below zero sends nothing and leaves the flag unset.
                if (price <= 0) {
                    return@execute
                }

                val params: MutableMap<String, Any> = HashMap()

                params["AUCTION_PRICE"] = price
                params["CURRENCY"] = "CNY"

                // Any code other than 1 or 2 is reported as the low-price reason.
                params["LOSS_REASON"] = when (loseReason) {

                    1 -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code

                    2 -> WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.code

                    else -> WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.code
                }

                // Sigmob's id of the winning network
                params["ADN_ID"] = when (winner?.adnName) {

                    "pangle" -> "2"

                    "ks" -> "4"

                    "gdt" -> "3"

                    "baidu" -> "5"

                    "mintegral" -> "6"

                    else -> "10001"
                }

                // The flag is checked and set under the lock, so when calls race only the first to
                // get here sends a notification. Because it is set after the price checks, a call
                // that returned early does not block a later one.
                synchronized(this) {
                    if (biddingResultNotified) {
                        return@execute
                    }

                    biddingResultNotified = true
                }

                splashAd?.sendLossNotificationWithInfo(params)

            } else {

                logD("竞价获胜，价格 = $winnerPrice")

                // A win without a positive price registers nothing and sends nothing.
                if (winnerPrice <= 0) {
                    return@execute
                }

                // Marks this loader as the winner on gmSplashAd, whose winner field is what the
                // loss branch polls.
                codeId?.let {
                    gmSplashAd?.setWinner(it, "sigmob", winnerPrice)
                }

                // The first entry in sortedBiddingAdn with a different codeId supplies the highest
                // loss price; if there is none, that key is omitted.
                val otherBiddingADN = gmSplashAd
                    ?.sortedBiddingAdn
                    ?.find {
                        it.codeId != codeId
                    }

                val params: MutableMap<String, Any> = HashMap()

                params["AUCTION_PRICE"] = winnerPrice

                if (otherBiddingADN != null) {
                    params["HIGHEST_LOSS_PRICE"] = otherBiddingADN.ecpm
                }

                params["CURRENCY"] = "CNY"

                synchronized(this) {
                    if (biddingResultNotified) {
                        return@execute
                    }

                    biddingResultNotified = true
                }

                splashAd?.sendWinNotificationWithInfo(params)
            }
        }
    }

    override fun showAd(group: ViewGroup?) {

        // The container is cleared on the UI thread before the ad is shown in it; a null group
        // shows nothing.
        ThreadPoolUtils.runOnUiThread {

            group?.run {

                removeAllViews()

                splashAd?.show(this)
            }
        }
    }
}
