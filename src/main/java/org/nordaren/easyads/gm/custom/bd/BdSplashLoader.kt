/*
 * Wraps a Baidu SplashAd as a custom splash loader for the mediation layer. load() builds the
 * request, starts the timeout and creates the ad, and the ad's listener passes load results and
 * show, click, skip and dismiss events to the base class. Readiness checks run on the thread pool
 * and wait at most 500 ms, showing runs on the main thread, and destroy runs on the pool. Bid
 * results are sent to the ad at most once, guarded by the shared biddingResultNotified flag.
 * splashAd is set by load() and read by the readiness, show, bidding and destroy paths.
 */
package org.nordaren.easyads.gm.custom.bd

import android.view.ViewGroup

import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig

import java.util.Random
import java.util.concurrent.TimeUnit

import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnSplashLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

internal class BdSplashLoader : BaseAdnSplashLoader(), BdAd {

    /**
     * Stays null until load() runs, so the other paths use safe calls on it.
     */
    private var splashAd: SplashAd? = null

    /**
     * Returns the first adn entry named "baidu", or null if the provider, its data or its list is
     * missing.
     */
    override fun adn() = adProvider?.data?.media?.adnList?.firstOrNull { it.name == "baidu" }

    override fun getAdnCode(adnName: String?) = super<BdAd>.getAdnCode(adnName)

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        val future = ThreadPoolUtils.runOnThreadPool {
            with(splashAd) {
                if (this != null && isReady) MediationConstant.AdIsReadyStatus.AD_IS_READY else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }
        }
        // Any exception from the future, including a timeout after 500 ms, is caught and reported
        // as not ready.
        return try {
            future.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        val listener = object : SplashInteractionListener {
            override fun onADLoaded() {
                // The non-null assertion holds because splashAd is assigned before load() is
                // called on it.
                val ecpm = splashAd!!.ecpmLevel
                logD("onADLoaded，codeId = ${config.adnNetworkSlotId}，ecpm = $ecpm")
                cancelTimeoutRunnable()
                if (isClientBidding) {
                    val price = try {
                        // Negative prices are clamped to zero, so "-1" gives 0.0 and "350" gives
                        // 350.0. Text that does not parse gives 0.0.
                        ecpm.toDouble().run { if (this < 0) 0.0 else this }
                    } catch (_: Throwable) {
                        0.0
                    }
                    callSuperLoadSuccess(price)
                } else {
                    callSuperLoadSuccess()
                }
            }

            override fun onAdCacheFailed() {
                logE("onAdCacheFailed")
            }

            override fun onAdCacheSuccess() {
                logD("onAdCacheSuccess")
            }

            override fun onAdClick() {
                logD("onAdClick")
                callSplashAdClicked()
            }

            override fun onAdDismissed() {
                logD("onAdDismissed")
                callSplashAdDismiss()
            }

            override fun onAdExposed() {
                logD("onAdExposed")
            }

            override fun onAdFailed(failErr: String) {
                logE("onAdFailed：$failErr")
                cancelTimeoutRunnable()
                // Every failure from the SDK is reported with the fixed code 9999 and the SDK's
                // own message.
                callSuperLoadFail(9999, failErr)
            }

            override fun onAdPresent() {
                logD("onAdPresent")
                callSplashAdShow()
            }

            override fun onAdSkip() {
                logD("onAdSkip")
                callSplashAdSkip()
            }

            override fun onLpClosed() {
                logD("onLpClosed")
            }

        }
        val parameters = RequestParameters.Builder()
            .run {
                addExtra("timeout", "4200")
                addExtra("fetchAd", "false")
                addExtra("use_dialog_frame", "true")
                setWidth(adSlot.imgAcceptedWidth)
                // Height is set only when it is positive. Otherwise the builder keeps its default.
                if (height > 0) {
                    setHeight(height)
                }
                build()
            }
        // The timeout starts before the request, so onADLoaded and onAdFailed can cancel it.
        startTimeoutRunnable()

        // Throws if context is null.
        splashAd = SplashAd(context!!.applicationContext, config.adnNetworkSlotId, parameters, listener)
        splashAd!!.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Base cleanup runs first. The ad itself is destroyed later on the pool.
        ThreadPoolUtils.executeOnThreadPool { splashAd?.destroy() }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        winnerEcpm: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        ThreadPoolUtils.executeOnThreadPool {
            val data = LinkedHashMap<String, Any>()
            data["ad_t"] = 4
            // The time is sent in seconds.
            data["ad_time"] = System.currentTimeMillis() / 1000
            data["bid_t"] = 3
            if (isWin) {
                logD("竞价获胜，价格 = $winnerEcpm")
                // A win with no positive price sends nothing and leaves the flag unset.
                if (winnerEcpm <= 0) return@executeOnThreadPool
                codeId?.let {
                    gmSplashAd?.setWinner(it, "baidu", winnerEcpm)
                }
                // 出价最高的其他广告源
                val secondAdn = gmSplashAd?.sortedBiddingAdn?.firstOrNull { it.codeId != codeId && it.ecpm > 0 }
                // Only a rival with a positive ecpm is included. For example, a rival at 512.7 is
                // sent as 512.
                if (secondAdn != null) {
                    data["ecpm"] = secondAdn.ecpm.toInt()
                    data["adn"] = getAdnCode(secondAdn.adnName)
                }
                // The flag is checked after the data is built. Between a win call and a loss call,
                // only the first to reach this point reports.
                synchronized(this) {
                    if (biddingResultNotified) return@executeOnThreadPool
                    biddingResultNotified = true
                }
                splashAd?.biddingSuccess(data) { success, msg, _ ->
                    logD("反馈竞价获胜结果，result = $success，message = $msg")
                }
            } else {
                // This text is used only for logging.
                val reasonText = when (loseReason) {
                    1 -> "价格较低(1)"
                    2 -> "广告返回超时(2)"
                    else -> "其他($loseReason)"
                }
                val hasWinner = gmSplashAd?.winner != null
                if (hasWinner) {
                    val builder = StringBuilder().append("竞价失败，原因 = ").append(reasonText).append("，获胜者 = ")
                    logD(builder.append(gmSplashAd?.winner).toString())
                } else {
                    logD("竞价失败，原因 = $reasonText")
                }
                // 轮询等待获胜者，最多30秒
                val startTime = System.currentTimeMillis()
                var winner: BiddingAdn? = null
                // This loop blocks a pool thread and stops as soon as a winner appears. It
                // captures that winner through also.
                while (System.currentTimeMillis() - startTime < 30000) {
                    if (gmSplashAd?.winner?.also { winner = it } != null) break
                    Thread.sleep(100)
                }
                if (!hasWinner) logD("获胜者 = $winner")
                // Maps the loss reason to a report code: 1 gives "203", 2 gives "100", and any
                // other value gives "900".
                val reason = when (loseReason) {
                    1 -> "203"
                    2 -> "100"
                    else -> "900"
                }
                val ecpm =
                    if (winnerEcpm > 0) winnerEcpm.toInt() else (winner?.ecpm?.toInt() ?: 0)
                if (ecpm <= 0) return@executeOnThreadPool
                data["ecpm"] = ecpm
                data["adn"] = getAdnCode(winner?.adnName)
                data["reason"] = reason
                data["is_s"] = 1
                data["is_c"] =
                    if (Random().nextInt() % 3 == 0) 1 else 0
                synchronized(this) {
                    if (biddingResultNotified) return@executeOnThreadPool
                    biddingResultNotified = true
                }
                splashAd?.biddingFail(data) { success, msg, _ ->
                    logD("反馈竞价失败结果，result = $success，message = $msg")
                }
            }
        }
    }

    override fun showAd(container: ViewGroup?) {
        // Runs on the main thread. A null container does nothing, and the container is cleared
        // before the ad is shown in it.
        ThreadPoolUtils.runOnMainThread {
            container?.let {
                container.removeAllViews()
                splashAd?.show(container)
            }
        }
    }

}
