/*
 * Loads and shows a GDT splash ad through the SplashAD SDK for the mediation custom-adapter base
 * class, reporting each outcome through the base class's callSuper and callSplashAd methods. load
 * starts a timeout, builds the SplashAD with or without the server-bidding adm payload, and
 * fetches in full-screen or normal mode; the listener cancels the timeout on load or failure.
 * receiveBidResult sends at most one win or loss notification, guarded by the shared
 * biddingResultNotified flag, and may wait for a winner recorded on gmSplashAd. showAd is meant to
 * follow a successful load, and under client bidding it reports its own win before displaying.
 */
package org.nordaren.easyads.gm.custom.gdt

import android.os.SystemClock
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import java.util.concurrent.TimeUnit
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnSplashLoader
import org.nordaren.easyads.utils.AdUtil
import org.nordaren.easyads.utils.ThreadPoolUtils
import org.nordaren.easyads.utils.UiUtils

/**
 * 广点通开屏 SDK 加载器
 */
internal class GdtSplashLoader : BaseAdnSplashLoader() {

    /**
     * 广点通开屏 SDK 对象
     */
    private var splashAd: SplashAD? = null

    /**
     * 是否是全面屏开屏
     */
    private fun isFullScreen(): Boolean = context?.let { height >= UiUtils.getDisplayScreenHeight(it) } ?: false

    /**
     * 查找广点通 ADN 配置
     */
    override fun adn(): GroMoreADN? = adProvider?.data?.media?.adnList?.firstOrNull {
        // Takes the first ADN entry named "gdt", and returns null when the provider, media or list
        // is absent.
        it.name == "gdt"
    }

    /**
     * 判断广告是否可展示
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // The validity check runs on a pool thread.
        val readyStatus = ThreadPoolUtils.submitToThreadPool<MediationConstant.AdIsReadyStatus> {
            if (splashAd != null && splashAd!!.isValid) {
                MediationConstant.AdIsReadyStatus.AD_IS_READY
            } else {
                MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }
        }
        return try {
            // The caller waits at most 500 ms, and a timeout or any exception from the check is
            // reported as not ready.
            readyStatus.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    /**
     * 加载广告
     */
    override fun load(
        adSlot: AdSlot,
        config: MediationCustomServiceConfig
    ) {
        val adListener = object : SplashADListener {
            /**
             * 广告被点击时调用
             */
            override fun onADClicked() {
                logD("onADClicked")
                callSplashAdClicked()
            }

            /**
             * 广告关闭时调用
             */
            override fun onADDismissed() {
                logD("onADDismissed")
                callSplashAdDismiss()
            }

            /**
             * 广告曝光时调用
             */
            override fun onADExposure() {
                logD("onADExposure")
                callSplashAdShow()
            }

            /**
             * 广告加载成功时调用
             * @param expireTimestamp 广告过期时间，单位：毫秒
             */
            override fun onADLoaded(expireTimestamp: Long) {
                logD("onADLoaded，expireTimestamp = $expireTimestamp，ecpm = ${splashAd!!.ecpm}")
                // Stops the timeout started in load before any success or failure is reported.
                cancelTimeoutRunnable()

                // 检查是否重复加载
                if (AdUtil.isGdtAdShown("splash", splashAd!!.extraInfo?.get("request_id")?.toString() ?: "")) {
                    // A request id already marked as shown is reported as a failed load with code
                    // -1 instead of a success.
                    callSuperLoadFail(-1, "广告重复加载")
                    return
                }

                // 未过期则回调广告加载成功
                if (expireTimestamp - SystemClock.elapsedRealtime() > 1000) {
                    // An ad counts as loaded only with more than 1000 ms left, measured against
                    // elapsedRealtime; expireTimestamp 50000 at 49500 fails with 40000. Under
                    // client bidding a negative ecpm is reported as 0.0, so -1 gives 0.0 and 350
                    // gives 350.0.
                    if (isClientBidding) {
                        callSuperLoadSuccess(if (splashAd!!.ecpm < 0) 0.0 else splashAd!!.ecpm.toDouble())
                    } else {
                        callSuperLoadSuccess()
                    }
                } else {
                    callSuperLoadFail(40000, "ad has expired")
                }
            }

            /**
             * 广告已展现时调用
             */
            override fun onADPresent() {
                logD("onADPresent")
            }

            /**
             * 广告倒计时回调
             */
            override fun onADTick(millisUntilFinished: Long) {
                logD("onADTick，millisUntilFinished = $millisUntilFinished")
            }

            /**
             * 广告加载失败时调用
             */
            override fun onNoAD(error: AdError?) {
                logE("onNoAD，msg = ${error?.errorMsg}")
                cancelTimeoutRunnable()
                callSuperLoadFail(error?.errorCode ?: -1, error?.errorMsg ?: "")
            }
        }
        // The timeout is armed before the SplashAD is created so that it covers the whole fetch.
        startTimeoutRunnable()
        // Server bidding passes the adm payload with 0 as the fourth argument, and other modes use
        // the plain constructor.
        if (isServerBidding) {
            splashAd = SplashAD(
                this.context, config.adnNetworkSlotId, adListener, 0, adm
            )
        } else {
            splashAd = SplashAD(
                this.context, config.adnNetworkSlotId, adListener
            )
        }
        // The loader counts as full-screen when its height reaches the display height, and a null
        // context counts as not full-screen; showAd repeats this test to pick the matching show
        // call.
        if (isFullScreen()) {
            splashAd!!.fetchFullScreenAdOnly()
        } else {
            splashAd!!.fetchAdOnly()
        }
    }

    /**
     * 接收 SDK 竞价结果
     */
    override fun receiveBidResult(win: Boolean, winnerPrice: Double, reason: Int, adnInfo: Map<String, Any>?) {
        // This work runs on the pool because the loss branch can sleep-poll for up to 30 seconds.
        ThreadPoolUtils.runOnThreadPool {
            // 竞价失败
            if (!win) {
                // The reason text is only logged, and the raw reason code goes into lossInfo.
                val reasonMsg = when (reason) {
                    1 -> "价格较低(1)"
                    2 -> "广告返回超时(2)"
                    else -> "其他($reason)"
                }
                val hasWinner = gmSplashAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $reasonMsg，获胜者 = ${gmSplashAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $reasonMsg")
                }

                // 最多等待 30 秒获取获胜者
                var winner: BiddingAdn? = null
                val startTime = System.currentTimeMillis()
                // Polls gmSplashAd.winner every 100 ms for up to 30000 ms, stopping as soon as a
                // winner is set.
                while (System.currentTimeMillis() - startTime < 30000L) {
                    winner = gmSplashAd?.winner
                    if (winner != null) {
                        break
                    }
                    Thread.sleep(100L)
                }
                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }

                // winnerPrice is preferred and truncated, otherwise the winner's ecpm is used;
                // winnerPrice 0 with a winner ecpm of 12.8 gives 12. A non-positive result sends
                // nothing and leaves the flag unset.
                val expectPrice = if (winnerPrice > 0) winnerPrice.toInt() else winner?.ecpm?.toInt() ?: 0
                if (expectPrice <= 0) return@runOnThreadPool
                // 向广点通 SDK 回调竞价失败
                val lossInfo = HashMap<String, Any>()
                lossInfo["lossReason"] = reason
                lossInfo["adnId"] = 2
                lossInfo["winPrice"] = expectPrice
                // The flag is checked and set under the loader's lock, so only the first win or
                // loss reaches the SDK, and the notification itself is sent outside the lock.
                synchronized(this) {
                    if (biddingResultNotified) return@runOnThreadPool
                    biddingResultNotified = true
                }
                splashAd?.sendLossNotification(lossInfo)
            } else {
                // 竞价成功
                logD("竞价获胜，价格 = $winnerPrice")
                // A non-positive price skips both recording the winner and notifying the SDK.
                if (winnerPrice <= 0) return@runOnThreadPool
                // Records this loader as winner under codeId, which loss branches in other loaders
                // read while polling.
                codeId?.let {
                    gmSplashAd?.setWinner(it, "gdt", winnerPrice)
                }

                // 向广点通 SDK 回调竞价成功
                synchronized(this) {
                    if (biddingResultNotified) return@runOnThreadPool
                    biddingResultNotified = true
                }
                splashAd?.sendWinNotification(mapOf(Pair("expectCostPrice", winnerPrice)))
            }
        }
    }

    /**
     * 展示开屏广告
     */
    override fun showAd(container: ViewGroup?) {
        ThreadPoolUtils.runOnMainThread {
            // A null container makes the call do nothing.
            if (null == container) return@runOnMainThread
            container.removeAllViews()
            splashAd?.let {
                // Server bidding passes the ad's own ecpm back as its bid. Client bidding calls
                // receiveBidResult with that ecpm, and this has no effect if a notification was
                // already sent or the ecpm is not positive.
                if (isServerBidding) {
                    it.setBidECPM(it.ecpm)
                } else if (isClientBidding) {
                    // 主动调用，向广点通 SDK 回调竞价成功
                    receiveBidResult(true, it.ecpm.toDouble(), -1, null)
                }
                if (isFullScreen()) {
                    it.showFullScreenAd(container)
                } else {
                    it.showAd(container)
                }
            }
        }
    }
}
