/*
 * Adapts a Baidu full-screen video ad to the GroMore custom-network loader contract. load builds
 * the ad with a listener that forwards Baidu callbacks to the matching base-class calls, then
 * starts loading on a pool thread. showAd later shows the ad on the main thread, and
 * isReadyCondition checks readiness on a pool thread. After a bidding round, receiveBidResult
 * sends a win or loss report back to Baidu at most once, guarded by the shared
 * biddingResultNotified flag.
 */
package org.nordaren.easyads.gm.custom.bd

import android.app.Activity
import com.baidu.mobads.sdk.api.FullScreenVideoAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import java.util.Random
import java.util.concurrent.TimeUnit
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnFullVideoLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

class BdFullVideoLoader : BaseAdnFullVideoLoader(), BdAd {

    private var fullScreenVideoAd: FullScreenVideoAd? = null

    override fun adn(): GroMoreADN? {
        // Picks the first ADN entry named "baidu", or null if the provider, its data or the list
        // is missing.
        return getAdProvider()?.data?.media?.adnList?.firstOrNull { it.name == "baidu" }
    }

    override fun isReadyCondition(): AdIsReadyStatus {
        // The readiness check runs on a pool thread, and the caller waits at most 500 ms for it
        // below.
        val future = ThreadPoolUtils.runOnThreadPool {
            (fullScreenVideoAd?.isReady == true).let {
                return@runOnThreadPool if (it) AdIsReadyStatus.AD_IS_READY else AdIsReadyStatus.AD_IS_NOT_READY
            }
        }
        try {
            // A timeout, an interruption or an exception inside the task falls through to
            // AD_IS_NOT_READY.
            return future[500, TimeUnit.MILLISECONDS]
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return AdIsReadyStatus.AD_IS_NOT_READY
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The Baidu ad needs an Activity, so any other context fails the load with code -9999
        // before an ad is created.
        if (context !is Activity) {
            return callSuperLoadFail(-9999, "context is not activity")
        }
        fullScreenVideoAd = FullScreenVideoAd(context as Activity, config.adnNetworkSlotId, object : FullScreenVideoAd.FullScreenVideoAdListener {
            override fun onAdClick() {
                logD("onAdClick")
                callFullVideoAdClick()
            }

            override fun onAdClose(progress: Float) {
                logD("onAdClose，播放进度 = $progress")
                callFullVideoAdClosed()
            }

            override fun onAdFailed(msg: String?) {
                logE("onAdFailed，msg = $msg")
                // A null message is replaced by a fixed fallback text, so the failure call always
                // gets a string.
                callSuperLoadFail(-9999, msg ?: "加载失败")
            }

            override fun onAdLoaded() {
                logD("onAdLoaded")
                if (isClientBidding()) {
                    // Under client bidding the ad's ecpmLevel becomes the bid price, and a
                    // negative value or any exception yields 0.0. For example, a level of -1
                    // reports 0.0.
                    callSuperLoadSuccess(runCatching { fullScreenVideoAd!!.ecpmLevel.toDouble().takeIf { !(it < .0) } ?: .0 }.getOrDefault(.0))
                } else {
                    callSuperLoadSuccess()
                }
            }

            override fun onAdShow() {
                logD("onAdShow")
                callFullVideoAdShow()
            }

            override fun onAdSkip(progress: Float) {
                logD("onAdSkip，播放进度 = $progress")
                callFullVideoSkippedVideo()
            }

            override fun onVideoDownloadFailed() {
                logD("onVideoDownloadFailed")
                callFullVideoError()
            }

            override fun onVideoDownloadSuccess() {
                logD("onVideoDownloadSuccess")
            }

            override fun playCompletion() {
                logD("playCompletion")
                callFullVideoComplete()
            }

        })
        // Loading starts on a pool thread after the listener is attached, so the listener
        // callbacks decide whether the load succeeds or fails.
        ThreadPoolUtils.execute {
            fullScreenVideoAd!!.load()
        }
    }

    override fun showAd(activity: Activity) {
        // Showing is posted to the main thread, and nothing happens if load never created the ad.
        ThreadPoolUtils.runOnMainThread {
            fullScreenVideoAd?.show(activity)
        }
    }

    override fun getAdnCode(adnName: String?): Int {
        return super<BdAd>.getAdnCode(adnName)
    }

    override fun receiveBidResult(isWin: Boolean, price: Double, reason: Int, winBidders: Map<String, Any>?) {
        // All reporting runs on a pool thread because the loss branch may block for up to 30 s.
        ThreadPoolUtils.execute {
            val params = LinkedHashMap<String, Any>()
            // ad_t is 4 when the GroMore ad option is vertical and 3 otherwise, and ad_time is in
            // whole seconds.
            params["ad_t"] = if (getGmFullVideoAd()?.option?.vertical == true) 4 else 3
            params["ad_time"] = System.currentTimeMillis() / 1000
            params["bid_t"] = 3
            if (isWin) {
                logD("竞价获胜，价格 = $price")
                // A winning price of zero or less is not reported at all.
                if (price <= .0) return@execute
                codeId?.let { getGmFullVideoAd()?.setWinner(it, "baidu", price) }
                // The runner-up is the first sorted bidder whose code ID differs from this one and
                // whose ecpm is positive. If there is none, ecpm and adn are left out.
                val biddingAdn = getGmFullVideoAd()?.sortedBiddingAdn?.firstOrNull {
                    (it.codeId != codeId) && it.ecpm > 0
                }
                biddingAdn?.let {
                    params["ecpm"] = it.ecpm.toInt()
                    params["adn"] = getAdnCode(it.adnName)
                }
                // The flag is checked and set under the lock, so only one result, win or loss, is
                // sent per loader.
                synchronized(this) {
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }
                fullScreenVideoAd?.biddingSuccess(params) { result, message, _ ->
                    logD("反馈竞价获胜结果，result = $result，message = $message")
                }
            } else {
                val details = when (reason) {
                    1 -> "价格较低(1)"
                    2 -> "广告返回超时(2)"
                    else -> "其他($reason)"
                }
                val hasWinner = getGmFullVideoAd()?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $details，获胜者 = ${getGmFullVideoAd()?.winner}")
                } else {
                    logD("竞价失败，原因 = $details")
                }
                // Wait up to 30 seconds for the winning bidder to become known
                val start = System.currentTimeMillis()
                var winner: BiddingAdn? = null
                // Polls every 100 ms until a winner appears or 30 s pass, and winner stays null on
                // timeout.
                while (System.currentTimeMillis() - start < 30_000) {
                    winner = getGmFullVideoAd()?.winner
                    if (winner != null) break
                    Thread.sleep(100)
                }
                if (!hasWinner) logD("获胜者 = $winner")
                // Reason 1 maps to "203", 2 to "100", and anything else to "900", in line with the
                // log text above.
                val finalReason = when (reason) {
                    1 -> "203"
                    2 -> "100"
                    else -> "900"
                }
                // A positive price is truncated and used, and otherwise the winner's ecpm is used,
                // or 0. For example, a price of 0.0 with a winner ecpm of 35.7 gives 35, and with
                // no winner it gives 0, which skips the report.
                val finalEcpm = if (price > .0) price.toInt() else winner?.ecpm?.toInt() ?: 0
                if (finalEcpm <= 0) return@execute
                params["ecpm"] = finalEcpm
                params["adn"] = getAdnCode(winner?.adnName)
                params["reason"] = finalReason
                params["is_s"] = 1
                params["is_c"] = if (Random().nextInt() % 3 == 0) 1 else 0
                synchronized(this) {
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }
                fullScreenVideoAd?.biddingFail(params) { result, message, _ ->
                    logD("反馈竞价失败结果，result = $result，message = $message")
                }
            }
        }
    }

}
