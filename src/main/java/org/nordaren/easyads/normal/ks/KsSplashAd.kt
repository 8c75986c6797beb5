/*
 * Loads one Kuaishou splash ad, turns it into a view and places that view in the container.
 * getCodeInfo supplies the activity and code ID, and the ID is parsed as a Long before the timeout
 * and lifecycle observer start. On load, getView builds the view and registers the interaction
 * listener. The view is then shown at once, or kept for show() when loadOnly is set. Show end,
 * skip and show error all finish through callFinish; the first two report onClose, and a show
 * error reports onRenderFail. destroy, which also runs from the lifecycle's onDestroy, clears the
 * container and drops the ad and listeners.
 */
package org.nordaren.easyads.normal.ks

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.EasyAdsConfig
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalSplashAd
import org.nordaren.easyads.option.SplashAdOption
import org.nordaren.easyads.utils.UiUtils

/**
 * 快手联盟开屏广告
 */
internal class KsSplashAd(
    activity: ComponentActivity,
    container: ViewGroup,
    private val config: EasyAdsConfig,
    option: SplashAdOption,
    app: NormalAdApp,
    listener: AdListener
) : NormalSplashAd(activity, container, option, app, listener) {

    /**
     * Loaded ad object; it is set on load and cleared by destroy.
     */
    private var splashAd: KsSplashScreenAd? = null
    /**
     * View from getView; isReady and showAd depend on it.
     */
    private var adView: View? = null

    override fun doLoad() {
        // The lambda's activity is the one passed to getView.
        getCodeInfo(option.renderType ?: 0) { activity: ComponentActivity, codeId: String ->
            val posId = codeId.toLongOrNull()
            // A non-numeric ID fails before the timeout or the observer starts.
            if (posId == null) {
                EasyAds.logger.e("${logPrefix()} 代码位ID错误")
                callLoadFail()
                return@getCodeInfo
            }
            startLoadTimeoutRunnable()
            registerLifecycleObserver()
            KsAdSDK.getLoadManager().loadSplashScreenAd(KsScene.Builder(posId).build(), object : KsLoadManager.SplashScreenAdListener {
                override fun onError(code: Int, msg: String?) {
                    EasyAds.logger.e("${logPrefix()} onError，code = $code，msg = $msg")
                    callLoadFail()
                }

                override fun onRequestResult(adNumber: Int) {
                }

                override fun onSplashScreenAdLoad(ad: KsSplashScreenAd?) {
                    // A load that has already timed out or failed is not revived.
                    if (loadFailed) return
                    cancelLoadTimeoutRunnable()
                    if (ad == null) {
                        EasyAds.logger.e("${logPrefix()} 没有广告数据")
                        callLoadFail()
                        return
                    }
                    // config is read only for this debug log line.
                    EasyAds.logger.d("${logPrefix()} onSplashScreenAdLoad，codeId = $codeId，debug = ${config.isDebugMode}")
                    splashAd = ad
                    // getView builds the view and attaches the interaction listener in one call,
                    // so the callbacks below belong to this view.
                    adView = ad.getView(activity, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                        override fun onAdClicked() {
                            listener?.onClicked(this@KsSplashAd)
                        }

                        // A show error reports a render failure, not a close, and then finishes.
                        override fun onAdShowError(code: Int, extra: String?) {
                            EasyAds.logger.e("${logPrefix()} onAdShowError，code = $code，extra = $extra")
                            listener?.onRenderFail(this@KsSplashAd)
                            callFinish()
                        }

                        // A normal end and a skip both report onClose and then callFinish.
                        override fun onAdShowEnd() {
                            listener?.onClose(this@KsSplashAd)
                            callFinish()
                        }

                        override fun onAdShowStart() {
                            EasyAds.logger.d("${logPrefix()} onAdShowStart")
                            saveDisplayTime()
                            adReady = false
                            listener?.onShow(this@KsSplashAd)
                        }

                        override fun onSkippedAd() {
                            listener?.onClose(this@KsSplashAd)
                            callFinish()
                        }

                        override fun onDownloadTipsDialogShow() {
                        }

                        override fun onDownloadTipsDialogDismiss() {
                        }

                        override fun onDownloadTipsDialogCancel() {
                        }
                    })
                    listener?.onLoad(this@KsSplashAd)
                    // Without loadOnly the view goes into the container at once; onRenderSuccess
                    // follows either way.
                    if (option.loadOnly) {
                        adReady = true
                    } else {
                        showAd()
                    }
                    listener?.onRenderSuccess(this@KsSplashAd)
                }
            })
        }
    }

    private fun showAd() {
        // A missing view returns first, then a failed or timed-out load stops the view from being
        // added.
        val view = adView ?: return
        if (loadFailed) return
        // The view is detached from any earlier parent, since a View can have only one;
        // removeAllViews then clears the container.
        UiUtils.removeFromContainer(view)
        container.removeAllViews()
        container.addView(view)
        adReady = false
    }

    override fun isReady(): Boolean {
        // Ready means a view is held, it has not been shown yet, and the load did not fail.
        return adReady && adView != null && !loadFailed
    }

    override fun show() {
        if (isReady()) showAd()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        destroy()
    }

    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        unregisterLifecycleObserver()
        // destroy empties the whole container, not just the ad view, so anything else placed in it
        // is removed too.
        container.removeAllViews()
        splashAd = null
        adView = null
        adReady = false
        // Listeners are nulled so later SDK callbacks, which use listener?., have no effect.
        listener = null
        loadListener = null
    }
}
