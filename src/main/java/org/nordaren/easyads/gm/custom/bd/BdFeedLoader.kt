/*
 * Adapts Baidu express feed ads into a custom feed loader for the mediation SDK and reports
 * bidding outcomes back to Baidu. load creates a native manager for the configured slot and starts
 * a timeout. It takes the first returned response, wraps it in BdFeedExpressAd, attaches a
 * client-bidding price when that mode is on, reports success, then wires click, exposure, render,
 * dislike and close events onto the wrapper. receiveBidResult later runs on a background thread.
 * Through the stored response it sends either a win report or a loss report, at most once, guarded
 * by biddingResultNotified.
 */
package org.nordaren.easyads.gm.custom.bd

import android.view.View
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.ExpressResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnFeedLoader
import org.nordaren.easyads.utils.ThreadPoolUtils
import java.util.Random

/**
 * 百度聚合 {信息流模板} adapter
 */
class BdFeedLoader : BaseAdnFeedLoader(), BdAd {

    /**
     * Set on each successful load to the wrapper handed to the mediation layer.
     */
    private var feedExpressAd: BdFeedExpressAd? = null

    /**
     * The last accepted response; receiveBidResult sends its win or loss feedback through it, and
     * nothing is sent while it is null.
     */
    private var response: ExpressResponse? = null

    /**
     * With no context, load returns before the timeout starts, and neither success nor failure is
     * reported.
     */
    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // 百度广告加载要传广告上下文
        val ctx = context?.applicationContext ?: return
        // 创建加载器对象
        val loader = BaiduNativeManager(ctx, config.adnNetworkSlotId)
        // 开始广告加载超时计时
        startLoadTimeoutRunnable()
        // 请求广告
        loader.loadExpressAd(
            RequestParameters.Builder().build(),
            object : BaiduNativeManager.ExpressAdListener {
                // Only the first response is used even if several arrive; a null or empty list
                // reports failure code -9999.
                override fun onNativeLoad(ads: MutableList<ExpressResponse>?) {
                    // 取消加载超时任务
                    cancelLoadTimeoutRunnable()
                    // 加载成功
                    if (ads.isNullOrEmpty()) {
                        logE("没有广告数据")
                        callSuperLoadFail(-9999, "没有广告数据")
                        return
                    }
                    val response = ads[0]
                    // 记录
                    this@BdFeedLoader.response = response
                    // 广告数据
                    val provider = this@BdFeedLoader.adProvider
                    // The response is stored before this check; with no adProvider the load fails
                    // with -9999.
                    if (provider == null) {
                        callSuperLoadFail(-9999, "没有广告数据")
                        return
                    }
                    // 创建需要返回给GroMore的广告数据对象
                    logD("onNativeLoad，ecpm = ${response.ecpmLevel}")
                    // The mediation layer receives a one-element list holding the wrapper.
                    val admaterialList = mutableListOf<BdFeedExpressAd>()
                    // 广告对象
                    val ad = BdFeedExpressAd(ctx, response)
                    // 记录
                    feedExpressAd = ad
                    admaterialList.add(ad)
                    // 构造价格
                    val ecpm = if (isClientBidding()) {
                        val ecpm = try {
                            response.ecpmLevel.toDouble().let {
                                if (it < 0) 0.0 else it
                            }
                        } catch (_: Throwable) {
                            0.0
                        }
                        ad.setBiddingPrice(ecpm)
                        ecpm
                    } else 0.0
                    // 通知穿山甲加载成功
                    callSuperLoadSuccess(admaterialList, ecpm)
                    // 注册交互事件
                    response.setInteractionListener(object :
                        ExpressResponse.ExpressInteractionListener {
                        // Clicks are forwarded to the wrapper; union clicks below are only logged.
                        override fun onAdClick() {
                            logD("onAdClick")
                            ad.callAdClick()
                        }

                        override fun onAdUnionClick() {
                            logD("onAdUnionClick")
                        }

                        // Exposure maps to the wrapper's show callback.
                        override fun onAdExposed() {
                            logD("onAdExposed")
                            ad.callAdShow()
                        }

                        // The width and height from the SDK are passed on unchanged as the
                        // wrapper's rendered size.
                        override fun onAdRenderSuccess(view: View?, width: Float, height: Float) {
                            logD("onAdRenderSuccess，width = $width，height = $height")
                            ad.callRenderSuccess(width, height)
                        }

                        override fun onAdRenderFail(view: View?, reason: String?, code: Int) {
                            logD("onAdRenderFail，code = $code，reason = $reason")
                            ad.callRenderFail(view, code, reason)
                        }
                    })
                    // 注册负反馈事件
                    response.setAdDislikeListener(object : ExpressResponse.ExpressDislikeListener {
                        override fun onDislikeWindowShow() {
                        }

                        // Any chosen dislike reason is reported with index 0; the window show and
                        // close events are ignored.
                        override fun onDislikeItemClick(reason: String?) {
                            ad.callDislikeSelected(0, reason)
                        }

                        override fun onDislikeWindowClose() {
                        }

                    })
                    // Closing passes the response's current express view to the feed ad's close
                    // handler, and only when gmFeedAd is set.
                    response.setAdCloseListener {
                        logD("onAdClosed")
                        gmFeedAd?.onClose(response.expressAdView)
                    }
                }

                // No-fill here and onNativeFail below take the same path: cancel the timeout, then
                // report the SDK code with a default message when msg is null.
                override fun onNoAd(code: Int, msg: String?, ad: ExpressResponse?) {
                    // 取消加载超时任务
                    cancelLoadTimeoutRunnable()
                    // 加载失败
                    logE("code = $code，msg = ${msg ?: "没有广告数据"}")
                    // 通知穿山甲加载失败
                    callSuperLoadFail(code, msg ?: "没有广告数据")
                }

                override fun onVideoDownloadSuccess() {
                }

                override fun onVideoDownloadFailed() {
                }

                override fun onLpClosed() {
                    logD("onLpClosed")
                }

                override fun onNativeFail(code: Int, msg: String?, ad: ExpressResponse?) {
                    // 取消加载超时任务
                    cancelLoadTimeoutRunnable()
                    // 加载失败
                    logE("code = $code，msg = ${msg ?: "加载失败"}")
                    // 通知穿山甲加载失败
                    callSuperLoadFail(code, msg ?: "加载失败")
                }
            })
    }

    /**
     * Looks up the entry named baidu in the provider's network list; any null link in the chain
     * gives null.
     */
    override fun adn(): GroMoreADN? {
        return adProvider
            ?.data
            ?.media
            ?.adnList
            ?.find {
                //百度ADN
                it.name == "baidu"
            }
    }

    /**
     * The whole method runs on a background thread because the loss branch may block for up to 30
     * seconds while it polls for a winner. Both branches stop before sending anything when the
     * price they would report is not positive.
     */
    override fun receiveBidResult(
        success: Boolean,
        price: Double,
        type: Int,
        extra: Map<String, Any>?
    ) {
        // 反馈结果
        ThreadPoolUtils.runInBackground {
            // 百度类型
            val adType = 3
            // 反馈数据
            val biddingData = LinkedHashMap<String, Any>()
            // ad_t and bid_t carry the same value 3; ad_time is whole seconds since the epoch.
            biddingData["ad_t"] = adType
            // 广告返回时间，单位（秒）
            biddingData["ad_time"] = System.currentTimeMillis() / 1000
            biddingData["bid_t"] = adType
            // Type 1 and type 2 map to readable reasons and to codes 203 and 100; any other type
            // maps to 900.
            if (!success) {
                // 竞价失败原因
                val reason = when (type) {
                    1 -> "价格较低(1)"
                    2 -> "广告返回超时(2)"
                    else -> "其他($type)"
                }
                // 获胜者
                val knownWinner = gmFeedAd?.winner
                if (knownWinner != null) {
                    logD("竞价失败，原因 = $reason，获胜者 = ${gmFeedAd?.winner}")
                } else {
                    logD("竞价失败，原因 = $reason")
                }
                // 此处等待获胜者（避免信息回调延迟）
                val startTime = System.currentTimeMillis()
                var winner: BiddingAdn? = null
                // Polls every 100 ms for up to 30 seconds until the feed ad exposes a winner; if
                // none appears, winner stays null and the report relies on price alone.
                while (System.currentTimeMillis() - startTime < 30 * 1000L) {
                    winner = gmFeedAd?.winner
                    if (winner != null) {
                        // 获取到获胜者了，跳出
                        break
                    }
                    Thread.sleep(100)
                }
                // 开始时没有获胜者，补充输出等待到的获胜者
                if (knownWinner == null) {
                    logD("获胜者 = $winner")
                }
                // 反馈code
                val biddingCode = when (type) {
                    1 -> 203  // 自己价低
                    2 -> 100  // 加载超时
                    else -> 900 //其他错误
                }.toString()
                // ECPM
                val biddingEcpm = if (price > 0) price.toInt() else (winner?.ecpm ?: 0.0).toInt()
                if (biddingEcpm <= 0) {
                    // 竞价失败，却没有ecpm，不上报
                    return@runInBackground
                }
                // 竞价失败
                biddingData["ecpm"] = biddingEcpm
                // A null winner name maps to code 10 through getAdnCode.
                biddingData["adn"] = getAdnCode(winner?.adnName)
                biddingData["reason"] = biddingCode
                biddingData["is_s"] = 1
                // nextInt may be negative, but the remainder is zero for about one value in three
                // either way, so is_c is 1 roughly a third of the time.
                biddingData["is_c"] = if (Random().nextInt() % 3 == 0) 1 else 0
                // The flag is checked and set under the loader's lock, so concurrent win and loss
                // calls send at most one report; the SDK's reply is only logged.
                synchronized(this@BdFeedLoader) {
                    if (biddingResultNotified) {
                        // 已反馈了竞价失败/成功信息，只能反馈一次
                        return@runInBackground
                    }
                    biddingResultNotified = true
                }
                response?.biddingFail(biddingData) { result, msg, _ ->
                    logD("反馈竞价失败结果，result = $result，message = $msg")
                }
            } else {
                // 竞价获胜
                logD("竞价获胜，价格 = $price")
                // A non-positive winning price stops here, before the winner is recorded and
                // before the once-only flag is set.
                if (price <= 0) {
                    // 获胜，却没有ecpm，不上报
                    return@runInBackground
                }
                // 设置获胜者
                codeId?.let { gmFeedAd?.setWinner(it, "baidu", price) }
                // 第二价格广告
                val secondAdn = gmFeedAd
                    ?.sortedBiddingAdn
                    ?.firstOrNull { it.codeId != codeId && it.ecpm > 0 }
                // The first entry in sortedBiddingAdn with a different codeId and a positive ecpm
                // supplies ecpm and adn; without one, the win report carries only ad_t, ad_time
                // and bid_t.
                if (secondAdn != null) {
                    // 有第二价格
                    biddingData["ecpm"] = secondAdn.ecpm.toInt()
                    biddingData["adn"] = getAdnCode(secondAdn.adnName)
                }
                // Same once-only guard as the loss branch, so a win arriving after a reported loss
                // is dropped.
                synchronized(this@BdFeedLoader) {
                    if (biddingResultNotified) {
                        // 已反馈了竞价失败/成功信息，只能反馈一次
                        return@runInBackground
                    }
                    biddingResultNotified = true
                }
                // 反馈竞争获胜
                response?.biddingSuccess(biddingData) { result, msg, _ ->
                    logD("反馈竞价获胜结果，result = $result，message = $msg")
                }
            }
        }
    }
}
