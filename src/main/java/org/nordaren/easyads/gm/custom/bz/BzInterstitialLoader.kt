/*
 * Adapts the beizi InterstitialAd to the mediation loader base class. When the context is an
 * Activity, load builds the ad on the main thread and starts loading it. The listener passes load,
 * fail, show, click and close events to the base callbacks. Under client bidding, load success
 * also carries the ad's ecpm, clamped at zero. showAd and onDestroy work on the same
 * interstitialAd field, so load must run before showAd. receiveBidResult acts once per loader and
 * sends the win or loss notice to the ad on a background thread.
 */
package org.nordaren.easyads.gm.custom.bz

import android.app.Activity
import com.beizi.fusion.InterstitialAd
import com.beizi.fusion.InterstitialAdListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnInterstitialLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

class BzInterstitialLoader:BaseAdnInterstitialLoader(),BzAd {
    /**
     * Set only inside the main-thread block of load and cleared by onDestroy; while it is null,
     * showAd and the bid notices do nothing.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // Any other context fails at once with code 111, and no ad object is created.
        if (context is Activity) {
            ThreadPoolUtils.runOnMainThread {
                // Assigned before loadAd so the listener can read getECPM through this field; the
                // trailing 5000 and 0 are passed to the constructor as given.
                interstitialAd = InterstitialAd(
                    context!!,
                    config.adnNetworkSlotId,
                    object : InterstitialAdListener {
                        override fun onAdClosed() {
                            logD("onAdClosed")
                            callInterstitialClosed()
                        }

                        override fun onAdLoaded() {
                            logD("onAdLoaded，ecpm = ${interstitialAd?.getECPM()}")
                            if (isClientBidding) {
                                // Negative or unavailable ecpm is reported as 0
                                val ecpm = try {
                                    interstitialAd!!.getECPM().toDouble().let { if (it < 0.0) 0.0 else it }
                                } catch (e: Throwable) {
                                    0.0
                                }
                                // A reported ecpm of 250 reaches the base class as 250.0; without
                                // client bidding, success carries no price.
                                callSuperLoadSuccess(ecpm)
                            } else {
                                callSuperLoadSuccess()
                            }
                        }

                        override fun onAdFailed(code: Int) {
                            // Known codes map to fixed messages, any other code gets the generic
                            // message, and the raw code is passed on unchanged.
                            val msg = when (code) {
                                3 -> "广告未填充"
                                9999 -> "广告请求超时"
                                10000 -> "广告未初始化或初始化失败"
                                10001 -> "配置文件错误"
                                10100->"未发现此广告位"
                                10110->"广告类型不匹配"
                                10120->"广告请求时间过短"
                                10150 -> "没有广告位信息"
                                else -> "加载失败"
                            }
                            logE("onAdFailed，code = $code，msg = $msg")
                            callLoadFail(code, msg)
                        }

                        override fun onAdClick() {
                            logD("onAdClicked")
                            callInterstitialAdClick()
                        }

                        override fun onAdShown() {
                            logD("onAdShown")
                            callInterstitialShow()
                        }
                    }, 5000, 0
                )
                // Uses the field assigned just above, so the ad version is set before the request
                // starts.
                interstitialAd!!.setAdVersion(1)
                interstitialAd!!.loadAd()
            }
        } else {
            logE("context is not Activity")
            super.callSuperLoadFail(111, "context is not Activity")
        }
    }


    /**
     * Posts to the main thread and does nothing if load never built the ad or onDestroy cleared
     * it.
     */
    override fun showAd(activity: Activity) {
        ThreadPoolUtils.runOnMainThread {
            interstitialAd?.showAd(activity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun adn(): GroMoreADN? {
        // Returns the first configured entry named beizi, or null if any link in the chain is
        // missing.
        return adProvider?.data?.media?.adnList?.firstOrNull { it.name == "beizi" }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        secondaryPrice: Double,
        lossReason: Int,
        extraInfo: Map<String, Any>?
    ) {
        // The check and the set happen under one lock, so any later call returns without sending a
        // second notice.
        synchronized(this) {
            if (biddingResultNotified) return
            biddingResultNotified = true
        }
        if (isWin) {
            logD("竞价获胜，价格 = $secondaryPrice")
            codeId?.let {
                // Skipped when codeId is null; otherwise passes this codeId and the winning price
                // to setWinner.
                gmInterstitialAd?.setWinner(it, "beizi", secondaryPrice)
            }
            // The runner-up is the first entry with another codeId and a positive ecpm; for
            // entries of this codeId, one at 0.0 and one at 180.0, the third is chosen.
            val secondAdn = gmInterstitialAd?.sortedBiddingAdn?.firstOrNull {
                it.codeId != codeId && it.ecpm > 0.0
            }
            val sendWinData = hashMapOf<String, Any?>()
            // Prices are truncated before being sent as strings, so 123.9 becomes "123".
            sendWinData["winPrice"] = secondaryPrice.toInt().toString()
            secondAdn?.let {
                sendWinData["highestLossPrice"] = it.ecpm.toInt().toString()
                sendWinData["adnId"] = getAdnCode(it.adnName)
            }?:run {
                sendWinData["highestLossPrice"] = "0"
                sendWinData["adnId"] = "9999"
            }
            // The notice runs off the calling thread and any exception from it is dropped, so this
            // method returns at once.
            ThreadPoolUtils.runInBackground {
                try {
                    interstitialAd?.sendWinNotificationWithInfo(sendWinData)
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
                    // Polls every 100 ms; if no winner appears within 30000 ms, bidWinner stays
                    // null and the fallbacks below apply.
                    while (System.currentTimeMillis() - startTime < 30000) {
                        bidWinner = gmInterstitialAd?.winner
                        if (bidWinner != null) {
                            break
                        }
                        Thread.sleep(100)
                    }
                    val sendData = hashMapOf<String, Any?>()
                    // A positive secondaryPrice takes precedence over the winner's ecpm. With 0.0
                    // and a winner at 300.5, "300" is sent; with no winner, "0" is sent.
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
                    interstitialAd?.sendLossNotificationWithInfo(sendData)
                }catch (e: Exception){
                }
            }
        }
    }
}
