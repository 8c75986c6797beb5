/*
 * Loads one Kuaishou interstitial ad and shows it in the activity, either as soon as it loads or
 * on a later show(). getCodeInfo supplies the activity and code ID, and the ID must parse as a
 * Long before the load timeout starts and the request goes out. On load the first ad gets an
 * interaction listener for show, click and close, and onLoad is reported. After that the ad is
 * either displayed or marked ready. loadFailed drops results that arrive after a timeout or an
 * error. adReady is cleared both when showAd runs and when the SDK reports the ad shown.
 */
package org.nordaren.easyads.normal.ks

import androidx.activity.ComponentActivity
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalInterstitialAd
import org.nordaren.easyads.option.InterstitialAdOption

/**
 * 快手联盟插屏广告
 */
internal class KsInterstitialAd(
    activity: ComponentActivity,
    option: InterstitialAdOption,
    app: NormalAdApp,
    listener: AdListener
) : NormalInterstitialAd(activity, option, app, listener) {

    private var interstitialAd: com.kwad.sdk.api.KsInterstitialAd? = null

    override fun doLoad() {
        getCodeInfo(option.renderType ?: 0) { activity: ComponentActivity, codeId: String ->
            val posId = codeId.toLongOrNull()
            // A non-numeric ID fails before the timeout is started.
            if (posId == null) {
                EasyAds.logger.e("${logPrefix()} 代码位ID错误")
                callLoadFail()
                return@getCodeInfo
            }
            startLoadTimeoutRunnable()
            KsAdSDK.getLoadManager().loadInterstitialAd(KsScene.Builder(posId).build(), object : KsLoadManager.InterstitialAdListener {
                override fun onError(code: Int, msg: String?) {
                    EasyAds.logger.e("${logPrefix()} onError，code = $code，msg = $msg")
                    callLoadFail()
                }

                // Only onInterstitialAdLoad acts on the result; the request count is ignored.
                override fun onRequestResult(adNumber: Int) {
                }

                override fun onInterstitialAdLoad(ads: MutableList<com.kwad.sdk.api.KsInterstitialAd>?) {
                    if (loadFailed) return
                    // The timeout is cancelled before the empty check, so a null or empty list
                    // fails only once.
                    cancelLoadTimeoutRunnable()
                    val ad = ads?.firstOrNull()
                    if (ad == null) {
                        EasyAds.logger.e("${logPrefix()} 没有广告数据")
                        callLoadFail()
                        return
                    }
                    EasyAds.logger.d("${logPrefix()} onInterstitialAdLoad，codeId = $codeId，ecpm = ${ad.ecpm}")
                    interstitialAd = ad
                    ad.setAdInteractionListener(object : com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener {
                        // onAdShow records display time and clears adReady, so isReady() is false
                        // after display.
                        override fun onAdShow() {
                            EasyAds.logger.d("${logPrefix()} onAdShow")
                            saveDisplayTime()
                            adReady = false
                            listener?.onShow(this@KsInterstitialAd)
                        }

                        override fun onAdClicked() {
                            listener?.onClicked(this@KsInterstitialAd)
                        }

                        // Close is reported from onAdClosed only; onPageDismiss does nothing.
                        override fun onAdClosed() {
                            EasyAds.logger.d("${logPrefix()} onAdClosed")
                            listener?.onClose(this@KsInterstitialAd)
                        }

                        override fun onPageDismiss() {
                        }

                        override fun onVideoPlayStart() {
                        }

                        override fun onVideoPlayEnd() {
                        }

                        // A play error is only logged; the listener hears nothing of it.
                        override fun onVideoPlayError(code: Int, extra: Int) {
                            EasyAds.logger.e("${logPrefix()} onVideoPlayError，code = $code，extra = $extra")
                        }

                        override fun onSkippedAd() {
                        }
                    })
                    listener?.onLoad(this@KsInterstitialAd)
                    // Without loadOnly the ad is shown at once; onRenderSuccess follows either
                    // way.
                    if (option.loadOnly) {
                        adReady = true
                    } else {
                        showAd(activity)
                    }
                    listener?.onRenderSuccess(this@KsInterstitialAd)
                }
            })
        }
    }

    private fun showAd(activity: ComponentActivity) {
        if (loadFailed) return
        // Both flags are inverted from the option: vertical = true gives showLandscape(false), and
        // muted = true gives videoSoundEnable(false).
        val config = KsVideoPlayConfig.Builder()
            .showLandscape(!option.vertical)
            .videoSoundEnable(!option.muted)
            .build()
        interstitialAd?.showInterstitialAd(activity, config)
        adReady = false
    }

    override fun isReady(): Boolean {
        // The ad must be loaded, not yet shown, and the load must not have failed or timed out.
        return adReady && interstitialAd != null && !loadFailed
    }

    override fun show() {
        // show() uses the activity property and does nothing if it is null.
        if (isReady()) activity?.let { showAd(it) }
    }

    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        interstitialAd = null
        adReady = false
        listener = null
        loadListener = null
    }
}
