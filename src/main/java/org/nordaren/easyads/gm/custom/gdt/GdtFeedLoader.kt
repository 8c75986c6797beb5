/*
 * Loads one native express ad from the network SDK for a mediation slot and reports the result
 * through the base loader's success and failure callbacks. load starts the load timeout, builds a
 * listener, requires an Activity context and requests adSlot.adCount ads, passing adm when server
 * bidding is on. onADLoaded keeps the first view, rejects repeats, wraps it in GdtFeedExpressAd
 * and reports its ecpm as the price. Later render, exposure and click events are routed to that
 * wrapper. receiveBidResult runs on the thread pool and sends at most one win or loss notice,
 * guarded by the biddingResultNotified flag.
 */
package org.nordaren.easyads.gm.custom.gdt

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnFeedLoader
import org.nordaren.easyads.utils.AdUtil
import org.nordaren.easyads.utils.ThreadPoolUtils

class GdtFeedLoader: BaseAdnFeedLoader() {

    /**
     * Both fields stay null until onADLoaded succeeds, so listener events and bid notices that
     * arrive earlier do nothing.
     */
    private var feedAd: NativeExpressADView? = null
    private var feedExpressAd: GdtFeedExpressAd? = null

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The onNoAD and onADLoaded paths both cancel this timeout as their first step.
        startLoadTimeoutRunnable()
        val listener = object : NativeExpressAD.NativeExpressADListener {
            override fun onNoAD(error: AdError?) {
                cancelLoadTimeoutRunnable()
                val msg = "onNoAD，code = ${error?.errorCode}，msg = ${error?.errorMsg ?: "没有广告数据"}"
                logE(msg)
                // A null error is reported as code 40000 with the default message.
                callSuperLoadFail(error?.errorCode ?: 40000, error?.errorMsg ?: "没有广告数据")
            }

            override fun onADLoaded(ads: List<NativeExpressADView>?) {
                cancelLoadTimeoutRunnable()

                fun callFail(msg: String) {
                    logE(msg)
                    callSuperLoadFail(40000, "没有广告数据")
                }

                // Only the first view is used, even when the slot asks for more than one ad.
                if (ads.isNullOrEmpty()) {
                    callFail("没有广告数据")
                    return
                }
                val view = ads[0]
                feedAd = view
                view.apply {
                    // The request id from the view's extra info is the key for the repeat check
                    // under "feed"; a repeat fails the load with code 9999 before any wrapper is
                    // built.
                    val requestId = extraInfo?.get("request_id")?.toString() ?: ""
                    if (AdUtil.isGdtAdShown("feed", requestId)) {
                        logE("重复广告，不展示")
                        callSuperLoadFail(9999, "重复广告，不展示")
                        return
                    }
                    if (adProvider == null || gmFeedAd == null) {
                        // The message names each provider that is null, for example "adProvider =
                        // null，" when only adProvider is missing.
                        callFail("${if (adProvider == null) "adProvider = null" else ""}，${if (gmFeedAd == null) "gmFeedAd = null" else ""}")
                        return
                    }
                    logD("onADLoaded，ecpm = $ecpm")
                    val bean = GdtFeedExpressAd(this)
                    feedExpressAd = bean
                    // A negative ecpm is clamped to 0.0, so -5 becomes 0.0. apply runs before the
                    // value is passed on, so under client bidding the wrapper gets its bidding
                    // price before success is reported.
                    callSuperLoadSuccess(arrayListOf(bean), ecpm.toDouble().let { if (it < 0) 0.0 else it }.apply {
                        if (isClientBidding) bean.setBiddingPrice(this)
                    })
                }
            }

            override fun onRenderSuccess(view: NativeExpressADView?) {
                logD("onRenderSuccess")
                feedExpressAd?.callRenderSuccess(-1f, -2f)
            }

            override fun onRenderFail(view: NativeExpressADView?) {
                logE("onRenderFail")
                feedExpressAd?.callRenderFail(null, 9999, "GDT渲染失败")
            }

            override fun onADExposure(view: NativeExpressADView?) {
                logD("onADExposure")
                feedExpressAd?.callAdShow()
            }

            override fun onADClicked(view: NativeExpressADView?) {
                logD("onADClicked")
                feedExpressAd?.callAdClick()
            }

            override fun onADClosed(view: NativeExpressADView?) {
                logD("onADClosed")
                // Close is forwarded to gmFeedAd rather than to the wrapper.
                gmFeedAd?.onClose(view)
            }

            override fun onADLeftApplication(view: NativeExpressADView?) {
                logD("onADLeftApplication")
            }
        }
        // The width is taken from the slot only when it is positive; otherwise it is -1, and the
        // height is always -2.
        val width = if (adSlot.imgAcceptedWidth > 0) adSlot.imgAcceptedWidth else -1
        when (context) {
            is Activity -> {
                val size = ADSize(width, -2)
                (if (isServerBidding) {
                    // Under server bidding the adm value is handed to the SDK constructor.
                    NativeExpressAD(context, size, config.adnNetworkSlotId, listener, adm)
                } else {
                    NativeExpressAD(context, size, config.adnNetworkSlotId, listener)
                }).apply {
                    setVideoOption(VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build())
                }.loadAD(adSlot.adCount)
            }
            else -> {
                logE("context is not Activity")
                callSuperLoadFail(9998, "context is not Activity")
                return
            }
        }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        secondPrice: Double,
        loseReason: Int,
        adnInfo: Map<String, Any>?
    ) {
        // Runs off the caller's thread because the loss path may poll for up to 30 seconds.
        ThreadPoolUtils.executeOnThreadPool {
            val lossReasonStr = when (loseReason) {
                1 -> "价格较低(1)"
                2 -> "广告返回超时(2)"
                else -> "其他($loseReason)"
            }
            if (!isWin) {
                val hasWinner = gmFeedAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $lossReasonStr，获胜者 = ${gmFeedAd?.winner}")
                } else {
                    logD(
                        "竞价失败，原因 = $lossReasonStr"
                    )
                }
                // 等待获胜者结果，最多30秒
                val startTime = System.currentTimeMillis()
                var winner: BiddingAdn? = null
                // Polls every 100 ms for a winner recorded on gmFeedAd, as the win branch below
                // does with setWinner.
                while (System.currentTimeMillis() - startTime < 30 * 1000) {
                    winner = gmFeedAd?.winner
                    if (winner != null) {
                        break
                    }
                    Thread.sleep(100)
                }
                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }
                // A positive secondPrice is used first; otherwise the winner's ecpm is truncated,
                // so 0 and 12.7 give 12. If neither is positive, no loss notice is sent and the
                // flag stays unset.
                val winECPM = (if (secondPrice > 0) {
                secondPrice.toInt() // 第二价格
                } else winner?.ecpm?.toInt() ?: 0) // 第一价格
                if (winECPM <= 0) return@executeOnThreadPool
                val map = hashMapOf<String, Any>()
                map["lossReason"] = loseReason
                map["adnId"] = 2
                map["winPrice"] = winECPM
                // The flag is checked and set under the loader's lock, so only the first of the
                // win or loss paths to get here sends a notice.
                synchronized(this) {
                    if (biddingResultNotified) return@executeOnThreadPool
                    biddingResultNotified = true
                }
                feedAd?.sendLossNotification(map)
            } else {
                logD("竞价获胜，价格 = $secondPrice")
                if (secondPrice <= 0) return@executeOnThreadPool
                // Records this loader as the winner, with its price, so losing loaders that are
                // polling gmFeedAd.winner can read it.
                codeId?.let {
                    gmFeedAd?.setWinner(it, "gdt", secondPrice)
                }
                synchronized(this) {
                    if (biddingResultNotified) return@executeOnThreadPool
                    biddingResultNotified = true
                }
                feedAd?.sendWinNotification(mapOf("expectCostPrice" to secondPrice))
            }
        }
    }

    override fun adn(): GroMoreADN? {
        // Returns null when the provider or its list is missing, or when no entry is named "gdt".
        return adProvider?.data?.media?.adnList?.find { it.name == "gdt" }
    }
}
