/*
 * Loads a beizi feed ad for the mediation layer and reports the outcome through the base loader.
 * load needs an Activity context. It then starts a timeout on the UI thread and creates the SDK
 * ad, whose listener forwards show, click and close events to the express wrapper built on
 * success. A successful load hands that wrapper and a non-negative eCPM price to
 * callSuperLoadSuccess. receiveBidResult reports the auction result to the SDK once, on a worker
 * thread, and onDestroy and onResume pass lifecycle calls on to the SDK ad.
 */
package org.nordaren.easyads.gm.custom.bz

import android.app.Activity
import android.view.View

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig

import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnFeedLoader
import org.nordaren.easyads.utils.ThreadPoolUtils
import org.nordaren.easyads.utils.UiUtils

class BzFeedLoader : BaseAdnFeedLoader(), BzAd {

    /**
     * Kept so that onDestroy can detach the loaded view from its container.
     */
    private var adView: View? = null
    /**
     * Assigned right after construction and read by the listener in onAdLoaded; cleared in
     * onDestroy, so later safe calls on it do nothing.
     */
    private var nativeAd: com.beizi.fusion.NativeAd? = null

    override fun adn(): GroMoreADN? {
        // Null if the provider, its data or its list is missing, or if no entry is named "beizi".
        return adProvider?.data?.media?.adnList?.find { it.name == "beizi" }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {

        // The SDK ad is built with this context, so a non-Activity context fails the load at once
        // with code 111.
        if (context !is Activity) {
            logE("context is not Activity")
            callSuperLoadFail(111, "context is not Activity")
            return
        }

        ThreadPoolUtils.runOnUiThread {
            // Started before the ad is created; both load-ending callbacks, onAdFailed and
            // onAdLoaded, cancel it.
            startLoadTimeoutRunnable()
            // Captured by the listener and null until onAdLoaded, so show, click or close events
            // that arrive earlier are ignored.
            var expressAd: BzFeedExpressAd? = null
            val ad = com.beizi.fusion.NativeAd(
                context,
                config.adnNetworkSlotId,
                object : com.beizi.fusion.NativeAdListener {

                    override fun onAdShown() {
                        logD("onAdShown")
                        expressAd?.callAdShow()
                    }

                    override fun onAdClosed() {
                        logD("onAdClosed")
                    }

                    override fun onAdClosed(view: View?) {
                        logD("onAdClosed")
                        expressAd?.callDislikeSelected(0, "onAdClose")
                        gmFeedAd?.onClose(view)
                    }

                    override fun onAdClick() {
                        logD("onAdClick")
                        expressAd?.callAdClick()
                    }

                    override fun onAdFailed(code: Int) {
                        // Only the log and failure message come from this table; the SDK code
                        // itself is passed on unchanged.
                        val msg = when (code) {
                            3 -> "广告未填充"
                            10000 -> "广告未初始化或初始化失败"
                            10001 -> "配置文件错误"
                            10100 -> "未发现此广告位"
                            10110 -> "广告类型不匹配"
                            10120 -> "广告请求时间过短"
                            10150 -> "没有广告位信息"
                            9999 -> "广告请求超时"
                            else -> "加载失败"
                        }
                        logE("onAdFailed，code = $code，msg = $msg")
                        cancelLoadTimeoutRunnable()
                        callSuperLoadFail(code, msg)
                    }

                    override fun onAdLoaded(view: View?) {

                        val ecpm = nativeAd?.ecpm
                        logD("onAdLoaded，ecpm = $ecpm")

                        cancelLoadTimeoutRunnable()

                        val ad = nativeAd

                        // A missing view, or an SDK ad already cleared by onDestroy, fails the
                        // load with code 111 and creates no wrapper.
                        if (view == null || ad == null) {
                            callSuperLoadFail(
                                111,
                                "view = null"
                            )
                            return
                        }

                        adView = view

                        val list = arrayListOf<Any>()

                        expressAd = BzFeedExpressAd(view)
                        list.add(expressAd!!)

                        // A negative eCPM is clamped, so -5 becomes 0.0. The same price goes to
                        // the success callback and, under client bidding, to the wrapper.
                        var price = ad.ecpm.toDouble()
                        if (price < 0) {
                            price = 0.0
                        }

                        if (isClientBidding()) {
                            expressAd?.biddingPrice = price
                        }

                        callSuperLoadSuccess(list, price)
                    }
                },
                5000,
                1
            )
            this.nativeAd = ad
            // The width is the slot's accepted image width converted from pixels to dp; the height
            // is passed as 0f.
            ad.loadAd(
                UiUtils.px2dpF(
                    context!!,
                    adSlot.imgAcceptedWidth
                ), 0f
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The view is detached from its container before the SDK ad is destroyed and the reference
        // dropped.
        adView?.let { UiUtils.removeFromContainer(it) }
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun onResume() {
        super.onResume()
        nativeAd?.resume()
    }

    override fun receiveBidResult(
        win: Boolean,
        price: Double,
        reason: Int,
        extra: Map<String, Any>?
    ) {

        // The flag is checked and set under a lock, so only the first bid result is reported and
        // any later call returns here.
        synchronized(this) {
            if (biddingResultNotified) return
            biddingResultNotified = true
        }

        if (win) {
            logD("竞价获胜，价格 = $price")

            // Records this code as the winner on gmFeedAd; the loss branch below polls
            // gmFeedAd.getWinner().
            codeId?.let { gmFeedAd?.setWinner(it, "beizi", price) }

            // Takes the first entry in getSortedBiddingAdn order that is another code with a
            // positive eCPM.
            val lowBidAdn = gmFeedAd?.getSortedBiddingAdn()?.find {
                it.codeId != codeId && it.ecpm > 0
            }

            val biddingInfo = hashMapOf<String, String>()

            // Prices are truncated to whole numbers, so 12.9 is sent as "12".
            biddingInfo["winPrice"] = price.toInt().toString()

            if (lowBidAdn != null) {
                biddingInfo["highestLossPrice"] = lowBidAdn.ecpm.toInt().toString()
                biddingInfo["adnId"] = getAdnCode(lowBidAdn.adnName)
            } else {
                // With no other priced bidder, the loss price is "0" and the network is the
                // catch-all code.
                biddingInfo["highestLossPrice"] = "0"
                biddingInfo["adnId"] = "9999"
            }

            // Sent on a worker thread; any exception is swallowed so that reporting cannot break
            // the caller.
            ThreadPoolUtils.execute {
                try {
                    nativeAd?.sendWinNotificationWithInfo(biddingInfo)
                } catch (_: Exception) {
                }
            }
        } else {
            logD("竞价失败，原因 = $reason")

            ThreadPoolUtils.execute {
                try {
                    // Blocks this worker thread for up to 30 seconds, checking every 100 ms.
                    val startTime = System.currentTimeMillis()
                    var winner: BiddingAdn? = null
                    // Wait up to 30 seconds for the winning ADN to be known
                    while (System.currentTimeMillis() - startTime < 30 * 1000) {
                        winner = gmFeedAd?.getWinner()
                        if (winner != null) {
                            break
                        }
                        Thread.sleep(100)
                    }
                    // A positive price is used as given. Otherwise the winner's eCPM is used, or 0
                    // if there is none; for example, price 0 and a winner eCPM of 35.6 gives "35".
                    val highestBidding = if (price > 0) {
                        price.toInt()
                    } else {
                        winner?.ecpm?.toInt() ?: 0
                    }
                    val biddingInfo = hashMapOf<String, String>()
                    biddingInfo["winPrice"] = highestBidding.toString()
                    if (winner != null) {
                        biddingInfo["adnId"] = getAdnCode(winner.adnName)
                    } else {
                        biddingInfo["adnId"] = "9999"
                    }
                    // Loss code 1 maps to "1", 10001 to "2", and any other code to "999".
                    biddingInfo["lossReason"] = getLoseReason(reason)
                    nativeAd?.sendLossNotificationWithInfo(biddingInfo)
                } catch (_: Exception) {
                }
            }
        }
    }
}
