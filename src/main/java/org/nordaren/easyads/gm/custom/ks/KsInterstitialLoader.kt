/*
 * Wraps the ks SDK interstitial ad as a mediation custom loader and reports its results back
 * through the base class. load turns the slot ID into a number, requests one ad with an
 * orientation taken from the ad option, keeps the first ad returned and reports success or
 * failure. receiveBidResult runs on a worker thread and reports either the win price with the
 * runner-up price or the loss with the winner's details, at most once through
 * biddingResultNotified. showAd plays the stored ad with landscape and sound settings from the
 * same option. Both later calls do nothing until load has stored an ad.
 */
package org.nordaren.easyads.gm.custom.ks

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.kwad.sdk.api.model.AdExposureFailedReason
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnInterstitialLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

class KsInterstitialLoader: BaseAdnInterstitialLoader() {
    private var interstitialAd: KsInterstitialAd? = null
    override fun adn(): GroMoreADN? {
        // Returns null when no ADN entry is named "ks".
        return adProvider?.data?.media?.adnList?.find { it.name == "ks" }
    }
    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // A non-numeric slot ID fails the load with -2 and returns before any request is made.
        val ksCodeId = try {
            config.adnNetworkSlotId.toLong()
        } catch (e: Exception) {
            logE("代码位ID错误")
            callSuperLoadFail(-2, "代码位ID错误")
            return
        }
        // Only an explicit vertical == false gives 2; a null option or null flag gives 1.
        val orientation = if(gmInterstitialAd?.option?.vertical == false) 2 else 1// 方向
        KsAdSDK.getLoadManager()?.loadInterstitialAd(
            KsScene.Builder(ksCodeId)
                .screenOrientation(orientation) // 横竖屏
                .build(),
            object : KsLoadManager.InterstitialAdListener {
                override fun onError(code: Int, msg: String?) {
                    logE("onError，code = $code，msg = $msg")
                    callSuperLoadFail(code, msg)
                }

                override fun onInterstitialAdLoad(adList: MutableList<KsInterstitialAd>?) {
                    if (!adList.isNullOrEmpty()) {
                        // Only the first ad is kept; any further ads in the list are ignored.
                        val ad = adList[0]
                        interstitialAd = ad
                        logD("onInterstitialAdLoad，ecpm = ${ad.ecpm}")
                        // A negative ecpm is clamped, so -1 reports 0.0.
                        val ecpm = if (ad.ecpm < 0) 0.0 else ad.ecpm.toDouble()
                        if (isClientBidding()) {
                            callSuperLoadSuccess(ecpm)
                        } else {
                            callSuperLoadSuccess()
                        }
                        ad.setAdInteractionListener(AdInteractionListener(this@KsInterstitialLoader))
                    } else {
                        val msg = "没有广告数据"
                        logE(msg)
                        callSuperLoadFail(-2, msg)
                    }
                }

                override fun onRequestResult(count: Int) {
                    logD("onRequestResult，求填充个数 = $count")
                }
            })
    }

    override fun receiveBidResult(
        win: Boolean,
        winnerPrice: Double,
        loseMsgType: Int,
        loseExt: MutableMap<String, Any>?
    ) {
        // Runs on a worker thread because the wait loop below can block for up to 30 seconds.
        ThreadPoolUtils.execute {
            if (!win) {
                val reason = when (loseMsgType) {
                    1 -> "价格较低(1)"
                    2 -> "广告返回超时(2)"
                    else -> "其他($loseMsgType)"
                }
                // Read before the wait so that a winner already known is logged here, and one
                // found later is logged after the loop.
                val hasWinner = gmInterstitialAd?.winner != null
                if (hasWinner) {
                    logD("竞价失败，原因 = $reason，获胜者 = ${gmInterstitialAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $reason")
                }
                var winner: BiddingAdn? = null

                // Polls every 100 ms for at most 30000 ms, about 300 checks, and stops early once
                // a winner is set.
                val startTime = System.currentTimeMillis()
                // 等待结果
                while (System.currentTimeMillis() - startTime < 30000L) {
                    winner = gmInterstitialAd?.winner
                    if (winner != null) break
                    Thread.sleep(100L)
                }
                if (!hasWinner) {
                    logD("获胜者 = $winner")
                }
                // A positive winnerPrice wins; otherwise the winner's ecpm is truncated, so 0 and
                // 12.7 give 12. With no price at all, nothing is reported.
                val ecpm = if (winnerPrice > 0) winnerPrice.toInt() else winner?.ecpm?.toInt() ?: 0
                if (ecpm <= 0) return@execute
                val exposureFailedReason = AdExposureFailedReason()
                exposureFailedReason.winEcpm = ecpm
                // An unmatched or null winner name becomes "other".
                exposureFailedReason.adnName = when(winner?.adnName) {
                    "gdt" -> "guangdiantong"
                    "pangle" -> "chuanshanjia"
                    "baidu" -> "baidu"
                    else -> "other"
                }
                exposureFailedReason.adnType = 2
                // 失败的竞败原因
                val failureReason = when(loseMsgType) {
                    // Maps the lose type to the reason code sent in the report: 1 gives 2, 2 gives
                    // 3, anything else gives 0.
                    1 -> 2
                    2 -> 3
                    else -> 0
                }
                // 上报竞败情况
                synchronized(this) {
                    // The check and set happen under one lock, so only the first report on either
                    // the win or the loss path goes out.
                    if(biddingResultNotified) return@execute
                    biddingResultNotified = true
                }
                interstitialAd?.reportAdExposureFailed(failureReason, exposureFailedReason)
                return@execute
            }
            logD("竞价获胜，价格 = $winnerPrice")
            // 上报获胜金额
            if (winnerPrice <= 0) return@execute
            // Records ks as the winner at this price before reporting to the SDK.
            this.codeId?.let { gmInterstitialAd?.setWinner(it,  "ks", winnerPrice) }
            // 寻找竞败者（第二高）
            val secondAdn = gmInterstitialAd?.sortedBiddingAdn?.find { it.codeId != codeId }
            // 竞价结果只上报一次
            synchronized(this) {
                // A loss already reported blocks this win report, and the reverse holds as well.
                if(biddingResultNotified) return@execute
                biddingResultNotified = true
            }
            // 回调
            interstitialAd?.setBidEcpm(winnerPrice.toLong(), secondAdn?.ecpm?.toLong() ?: 0)
        }
    }
    override fun showAd(ctx: Activity?) {
        ThreadPoolUtils.post {
            val config = KsVideoPlayConfig.Builder()
                .showLandscape(gmInterstitialAd?.option?.let { it.vertical == false } ?: false) // 是否横屏显示
                .videoSoundEnable(gmInterstitialAd?.option?.muted != true)
                .build()
            // Does nothing if load never stored an ad.
            interstitialAd?.showInterstitialAd(ctx, config)
        }
    }
}
