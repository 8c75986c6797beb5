/*
 * Loads and shows a GDT interstitial ad as a custom network under GroMore mediation, passing each
 * SDK listener event on to the base loader's callbacks. load checks for an Activity, builds the
 * listener, creates the ad with or without the server-bid adm, sets video options and starts the
 * request. showAd runs on the main thread, reports a bid price and then shows the ad.
 * receiveBidResult sends at most one win or loss notice, guarded by the shared
 * biddingResultNotified flag. onDestroy releases the ad on a pool thread, and every later call
 * finds interstitialAd null and does nothing.
 */
package org.nordaren.easyads.gm.custom.gdt

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

import java.util.HashMap

import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.custom.BaseAdnInterstitialLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

/**
 * Des: GroMore 广点通自定义插屏广告加载器
 */
class GdtInterstitialLoader : BaseAdnInterstitialLoader() {
    private var interstitialAd: UnifiedInterstitialAD? = null

    /**
     * Takes the first ADN entry named "gdt" from the provider config, and gives null when any link
     * in the chain is null or no entry matches.
     */
    override fun adn(): GroMoreADN? = adProvider?.data?.media?.adnList?.firstOrNull { it.name == "gdt" }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The GDT ad is built with an Activity, so any other context fails the load with code
        // 40000 before an ad exists.
        if (this.context !is Activity) {
            logE("context is not Activity")
            callSuperLoadFail(40000, "context is not Activity")
            return
        }
        val context = context as Activity
        val interstitialListener: UnifiedInterstitialADListener = object : UnifiedInterstitialADListener {
            override fun onADReceive() {
                logD("onADReceive，ecpm = ${interstitialAd?.ecpm}")
                // A negative ecpm becomes 0.0, so -1 reports 0.0 and 350 reports 350.0;
                // interstitialAd is set before loadAD, so it is there when this callback fires.
                val ecpm = if (interstitialAd!!.ecpm < 0) 0.0 else interstitialAd!!.ecpm.toDouble()
                if (this@GdtInterstitialLoader.isClientBidding) {
                    //客户端竞价，广告加载成功，需要进行回传
                    callSuperLoadSuccess(ecpm)
                } else {
                    //直接回传
                    callSuperLoadSuccess()
                }
            }

            override fun onNoAD(error: AdError?) {
                logE("onNoAD，code = ${error?.errorCode}，msg = ${error?.errorMsg}")
                // A null error falls back to code 40000 and a default message.
                callSuperLoadFail(error?.errorCode ?: 40000, error?.errorMsg ?: "没有广告返回")
            }

            override fun onADOpened() {
                logD("onADOpened")
                callInterstitialAdOpened()
            }

            override fun onADExposure() {
                logD("onADExposure")
                callInterstitialShow()
            }

            override fun onADClicked() {
                logD("onADClicked")
                callInterstitialAdClick()
            }

            override fun onADLeftApplication() {
                logD("onADLeftApplication")
                callInterstitialAdLeftApplication()
            }

            override fun onADClosed() {
                logD("onADClosed")
                callInterstitialClosed()
            }

            // These three events are only logged and reach no base callback.
            override fun onVideoCached() {
                logD("onVideoCached")
            }

            override fun onRenderSuccess() {
                logD("onRenderSuccess")
            }

            override fun onRenderFail() {
                logD("onRenderFail")
            }
        }

        // Server bidding passes the adm payload into the constructor, while other modes request by
        // slot id alone.
        interstitialAd = if (isServerBidding) UnifiedInterstitialAD(
            context,
            config.adnNetworkSlotId,
            interstitialListener,
            null,
            this.adm
        ) else UnifiedInterstitialAD(context, config.adnNetworkSlotId, interstitialListener)
        // Autoplay policy 1 is used, and muting follows the host ad's option.
        interstitialAd!!.setVideoOption(
            VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(gmInterstitialAd!!.option.muted)
                .build()
        )

        // The result comes back asynchronously through onADReceive or onNoAD.
        interstitialAd!!.loadAD()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying and clearing happen on the pool, so the field may still be set just after
        // onDestroy returns.
        ThreadPoolUtils.execute {
            interstitialAd?.destroy()
            interstitialAd = null
        }
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseReason: Int,
        extra: Map<String, Any>?
    ) {
        ThreadPoolUtils.execute {
            // The code is only turned into log text, so 2 logs as a timeout and 7 logs as
            // other(7).
            val reasonText: String = when (loseReason) {
                1 -> "价格较低(1)"
                2 -> "广告返回超时(2)"
                else -> "其他($loseReason)"
            }
            if (win) {
                logD("竞价获胜，价格 = $winnerPrice")
                // A win with a price of zero or less records nothing and sends nothing.
                if (winnerPrice <= 0) return@execute
                this.codeId?.let { gmInterstitialAd?.setWinner(it, "gdt", winnerPrice) }
                // 竞价结果只回传一次
                synchronized(this) {
                    // The check and the set share one lock, so only the first of several
                    // concurrent win or loss reports goes on to notify.
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }
                interstitialAd?.sendWinNotification(mapOf("expectCostPrice" to winnerPrice))
            } else {
                val hasWinner = gmInterstitialAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $reasonText，获胜者 = ${gmInterstitialAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $reasonText")
                }

                //2、获取获胜者
                val startTime = System.currentTimeMillis()
                var winner = gmInterstitialAd?.winner
                //Gro侧下发了获胜的渠道Bean后才继续执行后续。（最长等待30秒后放弃）
                while (System.currentTimeMillis() - startTime < 30 * 1000) {
                    winner = gmInterstitialAd?.winner
                    if (winner != null) break
                    Thread.sleep(100)
                }
                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }

                //3、通知广点通
                val winPrice = if (winnerPrice > 0) {
                    winnerPrice.toInt()
                } else {
                    (winner?.ecpm ?: 0.0).toInt()
                }
                if (winPrice <= 0) return@execute
                val map: MutableMap<String, Any> = HashMap()
                map["lossReason"] = loseReason
                map["adnId"] = 2
                map["winPrice"] = winPrice
                // 竞价结果只回传一次
                synchronized(this) {
                    if (biddingResultNotified) return@execute
                    biddingResultNotified = true
                }
                interstitialAd?.sendLossNotification(map)
            }
        }
    }

    override fun showAd(activity: Activity?) {
        ThreadPoolUtils.runOnMainThread {
            val ad = interstitialAd
            if (ad != null) {
                // Server bidding hands the SDK its own ecpm back, while client bidding reports
                // this ad as winner at its own ecpm, so the win branch runs.
                if (isServerBidding) {
                    ad.setBidECPM(ad.ecpm)
                } else if (isClientBidding) {
                    receiveBidResult(true, ad.ecpm.toDouble(), -1, null)
                }
                ad.show(activity)
            }
        }
    }
}
