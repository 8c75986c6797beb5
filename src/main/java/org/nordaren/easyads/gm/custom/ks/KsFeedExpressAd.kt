/*
 * Adapts a loaded KsFeedAd into a MediationCustomNativeAd that is flagged as an express ad, so the
 * mediation layer gets clicks, impressions, dislikes, render results and the ad view from it. The
 * constructor connects the ad's interaction listener to the call* callbacks. render() then builds
 * and caches the feed view on the UI thread and starts rendering. onDestroy() detaches whatever
 * view getExpressView() returns from its parent.
 */
package org.nordaren.easyads.gm.custom.ks

import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.kwad.sdk.api.KsFeedAd
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.utils.ThreadPoolUtils
import org.nordaren.easyads.utils.UiUtils

class KsFeedExpressAd(
    val context: Context,
    private val feedAd: KsFeedAd,
    val logPrefix: String
) : MediationCustomNativeAd() {

    /**
     * This stays null until render() runs, so until then getExpressView() falls back to asking
     * feedAd for a new view each time.
     */
    private var feedView: View? = null

    init {
        // Marks the ad as express, which matches getExpressView() being the way the view is
        // supplied.
        setExpressAd(true)

        feedAd.setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
            override fun onAdClicked() {
                EasyAds.logger.d("$logPrefix onAdClicked")
                callAdClick()
            }

            override fun onAdShow() {
                EasyAds.logger.d("$logPrefix onAdShow")
                callAdShow()
            }

            override fun onDislikeClicked() {
                EasyAds.logger.d("$logPrefix onDislikeClicked")
                // The KsFeedAd dislike callback gives no reason, so a fixed code of -1 and fixed
                // text are sent instead.
                callDislikeSelected(-1, "无关闭原因")
            }

            override fun onDownloadTipsDialogDismiss() {
                EasyAds.logger.d("$logPrefix onDownloadTipsDialogDismiss")
            }

            override fun onDownloadTipsDialogShow() {
                EasyAds.logger.d("$logPrefix onDownloadTipsDialogShow")
            }

        })
    }

    override fun getExpressView(): View? {
        return feedView ?: feedAd.getFeedView(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is removed from its container on the UI thread, because view hierarchy changes
        // must happen there.
        ThreadPoolUtils.runOnUiThread {
            getExpressView()?.let {
                UiUtils.removeFromContainer(it)
            }
        }
    }

    override fun render() {
        super.render()
        // Both creating the view and rendering are posted to the UI thread, and render() returns
        // before either one happens.
        ThreadPoolUtils.postOnUiThread {
            feedView = feedAd.getFeedView(context)
            feedAd.render(object : KsFeedAd.AdRenderListener {
                override fun onAdRenderFailed(code: Int, msg: String?) {
                    EasyAds.logger.e("$logPrefix onAdRenderFailed，code = $code，msg = $msg")
                    callRenderFail(null, code, msg)
                }

                override fun onAdRenderSuccess(view: View?) {
                    EasyAds.logger.d("$logPrefix onAdRenderSuccess")
                    callRenderSuccess(-1f, -2f)
                }
            })
            EasyAds.logger.d("$logPrefix 开始渲染广告")
        }

    }

    override fun hasDislike(): Boolean {
        return true
    }
}
