/*
 * Adapts the MBridge rewarded-video SDK to the mediation layer's custom-loader callbacks, either
 * through client-side bidding or through a plain server-side load. In client bidding, BidManager
 * first gets a bid token and price, and MBBidRewardVideoHandler then loads from that token.
 * Otherwise MBRewardVideoHandler loads directly. One RewardVideoListener turns SDK events into
 * base-class callbacks in both modes. Handlers and bidResp are set only inside load, so
 * isReadyCondition and showAd report not ready or do nothing until load has run; receiveBidResult
 * sends at most one win or loss notice per instance.
 */
package org.nordaren.easyads.gm.custom.mtg

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

import java.util.concurrent.TimeUnit

import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.custom.BaseAdnRewardLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

class MtgRewardLoader : BaseAdnRewardLoader(), MtgAd {

    /**
     * Set only in the bid-success callback; its token gates readiness and it sends the win/loss
     * notices.
     */
    internal var bidResp: BidResponsed? = null
    /**
     * Created only on the client-bidding path of load.
     */
    internal var bidAdHandler: MBBidRewardVideoHandler? = null
    /**
     * Created only on the server-side path of load.
     */
    private var adHandler: MBRewardVideoHandler? = null

    /**
     * Null when any link in the provider chain is null or no entry is named "mintegral"; the first
     * match wins.
     */
    override fun adn(): GroMoreADN? = adProvider
        ?.data
        ?.media
        ?.adnList
        ?.firstOrNull { it.name == "mintegral" }

    override fun isReadyCondition(): AdIsReadyStatus {
        // A null handler or response yields AD_IS_NOT_READY, because each check compares against
        // true.
        val future = ThreadPoolUtils
            .runOnThreadPool {
                if (isClientBidding) {
                    // 客户端竞价
                    val bidAdReady = bidResp?.bidToken?.isNotBlank() == true && bidAdHandler?.isBidReady == true
                    if (bidAdReady) AdIsReadyStatus.AD_IS_READY else AdIsReadyStatus.AD_IS_NOT_READY
                } else {
                    // 服务端竞价
                    val adReady = adHandler?.isReady == true
                    if (adReady) AdIsReadyStatus.AD_IS_READY else AdIsReadyStatus.AD_IS_NOT_READY
                }
            }
        return try {
            // If the pool task runs past 500 ms or throws, get throws and the catch reports not
            // ready instead of blocking the caller longer.
            future.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // Both handler constructors take an Activity, so any other context fails at once with code
        // 888.
        if (context is Activity) {
            ThreadPoolUtils
                .runOnUiThread {
                    // Place Id
                    val placementId = config.adnNetworkSlotId
                    val unitId: String
                    // Bidding price
                    var price = 0.0
                    // Init bidding
                    val bidManager: BidManager

                    try {
                        // Any exception from parsing the adapter JSON or building BidManager
                        // reports 999 and leaves the lambda before any handler or listener is
                        // created.
                        unitId = getUnitId(config.customAdapterJson)
                        bidManager = BidManager(placementId, unitId)
                        logD("placementId = $placementId，unitId = $unitId")

                    } catch (e: Exception) {
                        logE("代码位ID错误")
                        callSuperLoadFail(999, "代码位ID错误")
                        return@runOnUiThread
                    }

                    // Listener
                    val listener = object : RewardVideoListener {
                        // 关闭回调
                        override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
                            logD("onAdClose，reward = ${info?.isCompleteView}")
                            // The reward item is delivered before the closed callback. With null
                            // info, the amount is 0, the name is empty and verification is false.
                            callRewardVideoRewardVerify(object : MediationRewardItem {
                                override fun getAmount(): Float = info?.rewardAmount?.toFloat() ?: 0f

                                override fun getRewardName(): String = info?.rewardName.orEmpty()

                                override fun rewardVerify(): Boolean = info?.isCompleteView == true

                                override fun getCustomData(): Map<String, Any>? = null
                            })
                            callRewardVideoAdClosed()
                        }

                        // 展示回调
                        override fun onAdShow(ids: MBridgeIds?) {
                            logD("onAdShow")
                            callRewardVideoAdShow()
                        }

                        override fun onEndcardShow(ids: MBridgeIds?) {
                            logD("onEndcardShow")
                        }

                        // 加载完成回调
                        override fun onLoadSuccess(ids: MBridgeIds?) {
                            logD("onLoadSuccess，price = $price")

                            // A null ids is reported as failure 996 even though the SDK signalled
                            // success.
                            if (null == ids) {
                                callSuperLoadFail(996, "ids = null")
                                return
                            }

                            // Only client bidding passes a price; the server-side path uses the
                            // no-argument overload.
                            if (isClientBidding) {
                                callSuperLoadSuccess(price)
                            } else {
                                callSuperLoadSuccess()
                            }
                        }

                        // 展示失败回调
                        override fun onShowFail(ids: MBridgeIds?, error: String?) {
                            logE("onShowFail，errorMsg = $error")
                            callRewardVideoError()
                        }

                        // 广告点击事件回调
                        override fun onVideoAdClicked(ids: MBridgeIds?) {
                            logD("onVideoAdClicked")
                            callRewardVideoAdClick()
                        }

                        // 视频播放完成回调
                        override fun onVideoComplete(ids: MBridgeIds?) {
                            logD("onVideoComplete")
                            callRewardVideoComplete()
                        }

                        // 视频加载失败回调
                        override fun onVideoLoadFail(ids: MBridgeIds?, error: String?) {
                            logE("onVideoLoadFail，msg = $error")
                            callSuperLoadFail(997, error)
                        }

                        // 视频加载成功回调
                        override fun onVideoLoadSuccess(ids: MBridgeIds?) {
                            logD("onVideoLoadSuccess")
                            // This callback marks the video as cached; it is separate from load
                            // success.
                            callAdVideoCache()
                        }
                    }

                    // Both paths attach the same listener and mute setting. The client path starts
                    // with bid() and loads only after a bid succeeds; the server path loads
                    // immediately.
                    if (isClientBidding) {
                        // 客户端竞价
                        bidAdHandler = MBBidRewardVideoHandler(context as Activity, placementId, unitId)
                        bidManager.setBidListener(object : BidListennning {

                            // 竞价失败回调
                            override fun onFailed(error: String?) {
                                logE("竞价失败：$error")
                                callSuperLoadFail(998, "未获取到竞价token：$error")
                            }

                            // 竞价成功回调
                            override fun onSuccessed(result: BidResponsed?) {
                                logD("竞价成功，价格：${result?.price}美元")

                                try {
                                    val resp = result!!
                                    // Worked example: a price of 0.5 in USD with an exchange rate
                                    // of 7.2 becomes 0.5 × 7.2 × 100 = 360. If no rate is
                                    // configured, 7.2 is used. Any other currency is only
                                    // multiplied by 100.
                                    price = resp.price.toDouble()
                                    val currency = resp.cur.uppercase()

                                    if ("USD" == currency) {
                                        // 如果美元，汇率预估
                                        val exRate = adProvider!!.config.getCurrencyExRate("USD", "CNY") ?: 7.2
                                        logD("汇率：$exRate")
                                        price *= exRate * 100

                                    } else {
                                        price *= 100
                                    }

                                } catch (e: Throwable) {
                                    logE("计算广告价格异常：${e.message}")
                                }

                                // The response is stored and the load starts even if the price
                                // calculation failed.
                                bidResp = result
                                bidAdHandler!!.loadFromBid(result!!.bidToken)
                            }
                        })
                        bidAdHandler!!.setRewardVideoListener(listener)
                        // The muted option selects argument 1; otherwise 2 is passed.
                        if (gmRewardAd!!.option.muted) {
                            bidAdHandler!!.playVideoMute(1)
                        } else {
                            bidAdHandler!!.playVideoMute(2)
                        }
                        bidManager.bid()

                    } else {
                        // 服务端竞价
                        adHandler = MBRewardVideoHandler(context as Activity, placementId, unitId)
                        adHandler!!.setRewardVideoListener(listener)
                        if (gmRewardAd!!.option.muted) {
                            adHandler!!.playVideoMute(1)
                        } else {
                            adHandler!!.playVideoMute(2)
                        }
                        adHandler!!.load()
                    }
                }

        } else {
            logE("context is not Activity")
            callSuperLoadFail(888, "context is not Activity")
        }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        price: Double,
        loseReason: Int,
        extra: MutableMap<String, Any>?
    ) {
        // The check and the set are done under the lock, so only the first caller goes on. Later
        // calls, including the one from showAd, return without sending anything.
        synchronized(this) {
            if (biddingResultNotified) return
            biddingResultNotified = true
        }

        ThreadPoolUtils
            .execute {
                var msg: String
                var reason: BidLossCode

                // Code 1 maps to price not highest, code 2 to timeout, and anything else,
                // including the -1 from showAd, to win-but-not-shown. The reason and message are
                // used only in the loss branch.
                when (loseReason) {
                    1 -> {
                        reason = BidLossCode.bidPriceNotHighest()
                        msg = "价格较低(1)"
                    }

                    2 -> {
                        reason = BidLossCode.bidTimeOut()
                        msg = "广告返回超时(2)"
                    }

                    else -> {
                        reason = BidLossCode.bidWinButNotShow()
                        msg = "其他($loseReason)"
                    }
                }

                if (isWin) {
                    logD("竞价获胜，价格 = $price")
                    // The winner is recorded only when codeId is non-null. Notices are sent only
                    // when both a context and a stored bid response exist.
                    codeId?.let { gmRewardAd?.setWinner(it, "mintegral", price) }
                    context?.let { bidResp?.sendWinNotice(it) }

                } else {
                    logD("竞价失败，原因 = $msg")
                    context?.let { bidResp?.sendLossNotice(it, reason) }
                }
            }
    }

    override fun showAd(activity: Activity) {
        ThreadPoolUtils
            .runOnUiThread {
                if (isClientBidding) {
                    // 客户端竞价
                    receiveBidResult(true, -1.0, -1, null)
                    // If the handler is null, nothing is shown and no error callback fires.
                    bidAdHandler?.showFromBid()
                } else {
                    // 服务端竞价
                    adHandler?.show()
                }
            }
    }

}
