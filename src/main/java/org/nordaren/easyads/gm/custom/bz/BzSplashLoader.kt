/*
 * Adapts the beizi SplashAd to the mediation splash base class. load requires an Activity context
 * and builds the ad on the main thread. It then starts the base timeout and requests the ad,
 * sizing it from the slot's accepted image size converted from px to dp. On load or failure the
 * listener cancels that timeout, then reports success or failure; later show, click and close
 * events go to the base callbacks. Under client bidding, success carries the ecpm clamped at zero.
 * showAd puts the ad into a cleared container, onDestroy cancels and drops it, and
 * receiveBidResult reports the bidding outcome once.
 */
package org.nordaren.easyads.gm.custom.bz

import android.app.Activity
import android.view.ViewGroup
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnSplashLoader
import org.nordaren.easyads.utils.UiUtils
import org.nordaren.easyads.utils.ThreadPoolUtils

class BzSplashLoader : BaseAdnSplashLoader(), BzAd {
    /**
     * Assigned only in load's main-thread block and cleared by onDestroy; showAd and the bid
     * notices do nothing while it is null.
     */
    private var splashAd: SplashAd? = null

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // Non-Activity contexts fail with code 1002 and return before anything is posted to the
        // main thread.
        if (context !is Activity) {
            super.callSuperLoadFail(1002, "context not activity")
            return
        }
        ThreadPoolUtils.runOnMainThread {
            // Built before loadAd so the callbacks can read getECPM from this field; null and 4000
            // are passed to the constructor as given.
            splashAd = SplashAd(
                context!!,
                null,
                config.adnNetworkSlotId,
                object : AdListener{
                    override fun onAdFailedToLoad(errorCode: Int) {
                        // Known codes get fixed messages, any other code gets the generic message,
                        // and the raw code is forwarded.
                        val message = when(errorCode){
                            3-> "广告未填充"
                            9999 -> "广告请求超时"
                            10000 -> "广告未初始化或初始化失败"
                            10001 -> "配置文件错误"
                            10100 -> "未发现此广告位"
                            10110 -> "广告类型不匹配"
                            10120 -> "广告请求时间过短"
                            10150 -> "没有广告位信息"
                            else -> "加载失败"
                        }
                        logE("onAdFailedToLoad，code = $errorCode，msg = $message")
                        // Stops the timeout started in load before the failure is reported.
                        cancelTimeoutRunnable()
                        callSuperLoadFail(errorCode, message)
                    }

                    override fun onAdLoaded() {
                        logD("onAdLoaded，ecpm = ${splashAd?.getECPM()}")
                        // The timeout is cancelled first, so success is reported only after it has
                        // been stopped.
                        cancelTimeoutRunnable()
                        if (isClientBidding){
                            // Negative or unavailable ecpm is reported as 0
                            val ecpm = try {
                                splashAd!!.getECPM().toDouble().let { if (it < 0.0) 0.0 else it }
                            } catch (e: Throwable) {
                                0.0
                            }
                            // A reported 250 reaches the base class as 250.0; without client
                            // bidding, success carries no price.
                            callSuperLoadSuccess(ecpm)
                        }else{
                            callSuperLoadSuccess()
                        }
                    }

                    override fun onAdClosed() {
                        logD("onAdClosed")
                        callSplashAdDismiss()
                    }

                    // Countdown ticks are ignored.
                    override fun onAdTick(millisUntilFinished: Long) {
                    }

                    override fun onAdClicked() {
                        logD("onAdClicked")
                        callSplashAdClicked()
                    }

                    override fun onAdShown() {
                        logD("onAdShown")
                        callSplashAdShow()
                    }
                },
                4000
            )
            // The timeout starts after the listener is attached and just before the request is
            // made.
            startTimeoutRunnable()
            // The slot's accepted width and height are in px and are converted with UiUtils.px2dp
            // for the request.
            splashAd!!.loadAd(
                UiUtils.px2dp(context!!, adSlot.imgAcceptedWidth.toFloat()),
                UiUtils.px2dp(context!!,adSlot.imgAcceptedHeight.toFloat())
            )
        }
    }

    override fun showAd(container: ViewGroup?) {
        ThreadPoolUtils.runOnMainThread {
            // A null container shows nothing; otherwise its existing children are removed so the
            // splash is the only view placed there.
            if (container != null) {
                container.removeAllViews()
                splashAd?.show(container)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // cancel(null) stops the ad, and clearing the field makes later showAd calls and bid
        // notices skip.
        splashAd?.cancel(null)
        splashAd = null
    }

    override fun adn(): GroMoreADN? {
        return adProvider?.data?.media?.adnList?.firstOrNull { it.name == "beizi" }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        secondaryPrice: Double,
        lossReason: Int,
        extraInfo: Map<String, Any>?
    ) {
        // The check and the set happen under one lock, so a repeated call returns without sending
        // a second notice.
        synchronized(this) {
            if (biddingResultNotified) return
            biddingResultNotified = true
        }
        if (isWin) {
            logD("竞价获胜，价格 = $secondaryPrice")
            codeId?.let {
                gmSplashAd?.setWinner(it, "beizi", secondaryPrice)
            }
            // The runner-up is the first entry with another codeId and a positive ecpm in
            // sortedBiddingAdn.
            val secondAdn = gmSplashAd?.sortedBiddingAdn?.firstOrNull {
                it.codeId != codeId && it.ecpm > 0.0
            }
            val sendWinData = hashMapOf<String, Any?>()
            // Prices are truncated to whole numbers, so 99.7 is sent as "99".
            sendWinData["winPrice"] = secondaryPrice.toInt().toString()
            secondAdn?.let {
                sendWinData["highestLossPrice"] = it.ecpm.toInt().toString()
                sendWinData["adnId"] = getAdnCode(it.adnName)
            }?:run {
                sendWinData["highestLossPrice"] = "0"
                sendWinData["adnId"] = "9999"
            }
            // The notice runs on a background thread, and any exception it throws is dropped.
            ThreadPoolUtils.runInBackground {
                try {
                    splashAd?.sendWinNotificationWithInfo(sendWinData)
                }catch (e: Exception){
                }
            }
        } else {
            logD("竞价失败，原因 = $lossReason")
            ThreadPoolUtils.runInBackground {
                try {
                    // Wait up to 30 seconds for the winning adn to be known
                    val startTime = System.currentTimeMillis()
                    var bidWinner: BiddingAdn? = null
                    // Waits in 100 ms steps for up to 30000 ms; if no winner is found, the
                    // fallbacks below are used.
                    while (System.currentTimeMillis() - startTime < 30000) {
                        bidWinner = gmSplashAd?.winner
                        if (bidWinner != null) {
                            break
                        }
                        Thread.sleep(100)
                    }
                    val sendData = hashMapOf<String, Any?>()
                    // For example, 0.0 with a winner at 300.5 sends "300", while 120.0 sends "120"
                    // whatever the winner bid.
                    val winPrice = if (secondaryPrice > 0) {
                        secondaryPrice
                    } else {
                        bidWinner?.ecpm ?: 0.0
                    }
                    sendData["winPrice"] = winPrice.toInt().toString()
                    bidWinner?.let {
                        sendData["adnId"] = getAdnCode(it.adnName)
                    } ?: run {
                        sendData["adnId"] = "9999"
                    }
                    sendData["lossReason"] = getLoseReason(lossReason)
                    splashAd?.sendLossNotificationWithInfo(sendData)
                }catch (e: Exception){
                }
            }
        }
    }
}
