/*
 * Loads one Kuaishou full-screen video ad and plays it in the activity, either as soon as it loads
 * or on a later show(). getCodeInfo supplies the activity and code ID, and the ID is parsed as a
 * Long position ID before the timeout starts. A loading mask covers the wait when the ad plays at
 * once; play start or a play error dismisses it. Loaded ads get an interaction listener that
 * forwards clicks, show and close. adReady is set only for loadOnly loads, and play start or
 * showAd clears it. No lifecycle observer is registered here.
 */
package org.nordaren.easyads.normal.ks

import androidx.activity.ComponentActivity
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalFullVideoAd
import org.nordaren.easyads.option.FullVideoAdOption

/**
 * 快手联盟全屏视频广告
 */
internal class KsFullVideoAd(
    activity: ComponentActivity,
    option: FullVideoAdOption,
    app: NormalAdApp,
    listener: AdListener
) : NormalFullVideoAd(activity, option, app, listener) {

    private var fullVideoAd: KsFullScreenVideoAd? = null

    override fun doLoad() {
        // The activity given to the lambda is the one showAd uses for an immediate play.
        getCodeInfo(option.renderType ?: 0) { activity: ComponentActivity, codeId: String ->
            val posId = codeId.toLongOrNull()
            // A non-numeric ID fails before the timeout starts or the mask is shown.
            if (posId == null) {
                EasyAds.logger.e("${logPrefix()} 代码位ID错误")
                callLoadFail()
                return@getCodeInfo
            }
            startLoadTimeoutRunnable()
            // The mask is shown only when playback follows the load; a loadOnly load shows
            // nothing.
            if (!option.loadOnly) {
                option.loadingMask?.show()
            }
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(KsScene.Builder(posId).build(), object : KsLoadManager.FullScreenVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    EasyAds.logger.e("${logPrefix()} onError，code = $code，msg = $msg")
                    callLoadFail()
                }

                // Results are handled only in onFullScreenVideoAdLoad.
                override fun onFullScreenVideoResult(ads: MutableList<KsFullScreenVideoAd>?) {
                }

                override fun onFullScreenVideoAdLoad(ads: MutableList<KsFullScreenVideoAd>?) {
                    // A result that arrives after a timeout or an error is ignored.
                    if (loadFailed) return
                    cancelLoadTimeoutRunnable()
                    val ad = ads?.firstOrNull()
                    if (ad == null) {
                        EasyAds.logger.e("${logPrefix()} 没有广告数据")
                        callLoadFail()
                        return
                    }
                    fullVideoAd = ad
                    ad.setFullScreenVideoAdInteractionListener(object : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdClicked() {
                            listener?.onClicked(this@KsFullVideoAd)
                        }

                        override fun onPageDismiss() {
                            listener?.onClose(this@KsFullVideoAd)
                        }

                        // A play error only dismisses the mask; no failure or close is reported to
                        // the listener.
                        override fun onVideoPlayError(code: Int, extra: Int) {
                            EasyAds.logger.e("${logPrefix()} onVideoPlayError，code = $code，extra = $extra")
                            option.loadingMask?.dismiss()
                        }

                        override fun onVideoPlayEnd() {
                        }

                        // Play start dismisses the mask, records display time and clears adReady,
                        // so isReady() turns false once the video is playing.
                        override fun onVideoPlayStart() {
                            EasyAds.logger.d("${logPrefix()} onVideoPlayStart")
                            option.loadingMask?.dismiss()
                            saveDisplayTime()
                            adReady = false
                            listener?.onShow(this@KsFullVideoAd)
                        }

                        override fun onSkippedVideo() {
                        }
                    })
                    listener?.onLoad(this@KsFullVideoAd)
                    // Without loadOnly the video plays at once; onRenderSuccess is reported in
                    // both cases.
                    if (option.loadOnly) {
                        adReady = true
                    } else {
                        showAd(activity)
                    }
                    listener?.onRenderSuccess(this@KsFullVideoAd)
                }
            })
        }
    }

    private fun showAd(activity: ComponentActivity) {
        if (loadFailed) return
        // Orientation is the inverse of option.vertical: vertical = false gives
        // showLandscape(true).
        val config = KsVideoPlayConfig.Builder().showLandscape(!option.vertical).build()
        fullVideoAd?.showFullScreenVideoAd(activity, config)
        adReady = false
    }

    override fun isReady(): Boolean {
        return adReady && fullVideoAd != null && !loadFailed
    }

    override fun show() {
        // show() uses the activity property and does nothing when it is null or the ad is not
        // ready.
        if (isReady()) activity?.let { showAd(it) }
    }

    /**
     * Nulling listener and loadListener makes later SDK callbacks no-ops, since they call
     * listener?..
     */
    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        fullVideoAd = null
        adReady = false
        listener = null
        loadListener = null
    }
}
