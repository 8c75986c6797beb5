/*
 * Loads a KsFeedAd for a mediation slot, reports it through BaseAdnFeedLoader and then handles the
 * bidding outcome. load() parses the slot id, starts a timeout and requests ads. On success it
 * wraps the first ad in KsFeedExpressAd and uses its clamped ecpm as the price. receiveBidResult()
 * runs in the background. On a loss it waits for the winning BiddingAdn and reports an exposure
 * failure to the ad. On a win it records itself as the winner and sends its price together with
 * another bidder's ecpm. Both paths check and set a notified flag under a lock before they touch
 * feedAd.
 */
package org.nordaren.easyads.gm.custom.ks

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.model.AdExposureFailedReason
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.gm.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnFeedLoader
import org.nordaren.easyads.utils.ThreadPoolUtils

class KsFeedLoader : BaseAdnFeedLoader() {

    /**
     * Set only when a load succeeds, and read later by receiveBidResult; the reporting calls there
     * do nothing while it is null.
     */
    private var feedAd: KsFeedAd? = null

    /**
     * Returns the adn entry named "ks" from the provider's media config, or null if any link in
     * that chain is missing.
     */
    override fun adn(): GroMoreADN? {
        return getAdProvider()?.data?.getMedia()?.getAdnList()?.find {
            it.name == "ks"
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        val slotId: Long
        // The slot id must parse as a Long. A non-numeric id such as "abc" fails the load with
        // 9999 before any timeout or request starts.
        try {
            slotId = config.adnNetworkSlotId.toLong()
        } catch (e: Exception) {
            logE("代码位ID错误")
            callSuperLoadFail(9999, "代码位ID错误")
            return
        }
        // The timeout starts only after the id is valid, and every SDK callback below cancels it
        // before it reports anything.
        startLoadTimeoutRunnable()
        // Up to adSlot.adCount ads may be requested, but only the first returned ad is used.
        KsAdSDK.getLoadManager()?.loadConfigFeedAd(KsScene.Builder(slotId).adNum(adSlot.adCount).build(), object : KsLoadManager.FeedAdListener {
            override fun onError(code: Int, msg: String?) {
                logE("onError，code = $code，msg = $msg")
                cancelLoadTimeoutRunnable()
                callSuperLoadFail(code, msg)
            }

            override fun onFeedAdLoad(adList: MutableList<KsFeedAd>?) {
                cancelLoadTimeoutRunnable()
                if (adList.isNullOrEmpty()) {
                    logE("没有广告数据")
                    callSuperLoadFail(9999, "没有广告数据")
                    return
                }
                feedAd = adList.first()
                val context = getContext()
                // A missing context fails the load as well, because KsFeedExpressAd needs one to
                // build its view.
                if (feedAd == null || context == null) {
                    logE("没有广告数据")
                    callSuperLoadFail(9999, "没有广告数据")
                    return
                }
                try {
                    val ads = ArrayList<MediationCustomNativeAd>()
                    val ksFeedExpressAd = KsFeedExpressAd(
                        context, feedAd!!,
                        javaClass.simpleName + "[${getCodeId()}]"
                    )
                    ads.add(ksFeedExpressAd)
                    // A negative ecpm is clamped to zero, so -1 becomes 0.0. The clamped value is
                    // passed to load success in every case, but it is set on the ad only under
                    // client bidding.
                    var ecpm = feedAd!!.ecpm.toDouble()
                    if (ecpm < 0) {
                        ecpm = 0.0
                    }
                    if (isClientBidding()) {
                        ksFeedExpressAd.setBiddingPrice(ecpm)
                    }
                    // This logs the raw ecpm, which may be negative, and not the clamped value.
                    logD("onFeedAdLoad，ecpm = " + feedAd?.ecpm)
                    callSuperLoadSuccess(ads, ecpm)
                } catch (e: Exception) {
                    logE("加载失败：" + e.message)
                    callSuperLoadFail(9999, "加载失败")
                }
            }


        })
    }

    override fun receiveBidResult(
        isWin: Boolean,
        winPrice: Double,
        loseReason: Int,
        extra: MutableMap<String, Any>?
    ) {
        // This runs off the calling thread because the loss path may sleep for up to 30 seconds
        // while it waits for a winner.
        ThreadPoolUtils.runInBackground {
            if (!isWin) {
                val repMessage = when (loseReason) {
                    1 -> {
                        "价格较低($loseReason)"
                    }

                    2 -> {
                        "广告返回超时($loseReason)"
                    }

                    else -> {
                        "其他($loseReason)"
                    }
                }
                // Checked once before the wait, so the winner is logged after the wait only if it
                // was not already known here.
                val hadWinner = getGmFeedAd()?.getWinner() != null
                if (hadWinner) {
                    logD("竞价失败，原因 = $repMessage，获胜者 = " + getGmFeedAd()?.getWinner())
                } else {
                    logD("竞价失败，原因 = $repMessage")
                }
                val startGetWinner = System.currentTimeMillis()
                var winner: BiddingAdn? = null
                // Wait up to 30 seconds for the winning ADN to be known
                while (System.currentTimeMillis() - startGetWinner < 30000) {
                    winner = getGmFeedAd()?.getWinner()
                    if (winner != null) {
                        break
                    }
                    Thread.sleep(100)
                }
                if (!hadWinner) {
                    logD("获胜者 = $winner")
                }
                // A positive winPrice is truncated, so 12.9 gives 12; otherwise the winner's ecpm
                // is used. A result of 0 or less means no failure report is sent.
                val biddingPrice = if (winPrice > 0) {
                    winPrice.toInt()
                } else {
                    winner?.ecpm?.toInt() ?: 0
                }
                if (biddingPrice <= 0) {
                    return@runInBackground
                }
                val failedReason = AdExposureFailedReason()
                failedReason.winEcpm = biddingPrice
                val adnName = winner?.adnName
                var winAdnName = "other"
                if (adnName != null) {
                    // Maps the winner's adn name to the name stored on failedReason; any unlisted
                    // name, or no winner, gives "other".
                    winAdnName = when (adnName) {
                        "pangle" -> {
                            "chuanshanjia"
                        }

                        "gdt" -> {
                            "guangdiantong"
                        }

                        "baidu" -> {
                            "baidu"
                        }

                        else -> {
                            "other"
                        }
                    }
                }
                failedReason.adnName = winAdnName
                failedReason.adnType = 2
                // loseReason 1 maps to 2, 2 maps to 3, and any other value maps to 0.
                val reasonCode = when (loseReason) {
                    1 -> {
                        2
                    }

                    2 -> {
                        3
                    }

                    else -> {
                        0
                    }
                }
                // The check and set happen together under the lock, so if results arrive twice or
                // concurrently, only the first one that gets past here reports.
                synchronized(this) {
                    if (getBiddingResultNotified()) {
                        return@runInBackground
                    }
                    setBiddingResultNotified(true)
                }
                feedAd?.reportAdExposureFailed(reasonCode, failedReason)

            } else {
                logD("竞价获胜，价格 = $winPrice")
                if (winPrice <= 0) {
                    return@runInBackground
                }
                // Records this slot as the winner at winPrice in the shared feed ad state, so
                // other loaders' loss paths can find it.
                getCodeId()?.let {
                    getGmFeedAd()?.setWinner(it, "ks", winPrice)
                }
                var biddingAdn: BiddingAdn? = null

                // Takes the first bidder in sorted order whose codeId differs from this one, and
                // its ecpm becomes the second value; with no such bidder it is 0.
                getGmFeedAd()?.getSortedBiddingAdn()?.let {
                    biddingAdn = it.find { bidding -> bidding.codeId != getCodeId() }
                }
                synchronized(this) {
                    if (getBiddingResultNotified()) {
                        return@runInBackground
                    }
                    setBiddingResultNotified(true)
                }
                // winPrice is truncated to a Long when it is sent.
                feedAd?.setBidEcpm(winPrice.toLong(), biddingAdn?.ecpm?.toLong() ?: 0)
            }
        }

    }
}
