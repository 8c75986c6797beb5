/*
 * Loads a splash ad through TTAdSdk into the given container and shows it once it has rendered, or
 * keeps it for show() when option.loadOnly is set. A successful load stores the ad and attaches
 * one shared SplashAdListener. A successful render cancels the load timeout and then shows the ad
 * or marks it ready, while a failed render or a null rendered ad ends the flow through callFinish.
 * A lifecycle observer, registered before the request, records stop/resume in canJump, and the
 * owner's onDestroy calls destroy. adReady is true only after a loadOnly render and is cleared on
 * show and on destroy.
 */
package org.nordaren.easyads.normal.csj

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalSplashAd
import org.nordaren.easyads.option.SplashAdOption
import org.nordaren.easyads.utils.UiUtils

internal class PangleSplashAd(
    activity: ComponentActivity,
    container: ViewGroup,
    option: SplashAdOption,
    app: NormalAdApp,
    listener: AdListener
) : NormalSplashAd(activity, container, option, app, listener) {

    private var splashAd: CSJSplashAd? = null
    /**
     * Null until the first onResume, false after onStop, true after onResume.
     */
    private var canJump: Boolean? = null

    private val splashAdListener = object : CSJSplashAd.SplashAdListener {
        override fun onSplashAdShow(ad: CSJSplashAd?) {
            EasyAds.logger.d("${logPrefix()} onSplashAdShow")
            listener.onShow(this@PangleSplashAd)
            saveDisplayTime()
            adReady = false
        }

        override fun onSplashAdClick(ad: CSJSplashAd?) {
            EasyAds.logger.d("${logPrefix()} onSplashAdClick")
            listener.onClicked(this@PangleSplashAd)
        }

        // The type only selects the log message; every close notifies onClose and then calls
        // callFinish.
        override fun onSplashAdClose(ad: CSJSplashAd?, type: Int) {
            when (type) {
                1 -> EasyAds.logger.d("${logPrefix()} onSplashAdClose，点击跳过")
                2 -> EasyAds.logger.d("${logPrefix()} onSplashAdClose，倒计时结束")
                3 -> EasyAds.logger.d("${logPrefix()} onSplashAdClose，点击跳转")
                else -> EasyAds.logger.d("${logPrefix()} onSplashAdClose，type = $type")
            }
            listener.onClose(this@PangleSplashAd)
            callFinish()
        }
    }

    private fun next() {
        // With canJump false, the first call only arms it and a later call finishes. With null or
        // true, the call finishes at once.
        if (canJump == false) {
            canJump = true
        } else {
            callFinish()
        }
    }

    /**
     * Called from both the load and render callbacks, so the shared listener is attached again to
     * whatever ad arrives last.
     */
    fun setAd(splashAd: CSJSplashAd?) {
        this.splashAd = splashAd
        splashAd?.setSplashAdListener(splashAdListener)
    }

    private fun showAd() {
        if (loadFailed) {
            return
        }
        // The container is emptied first so it holds only the splash view.
        container.removeAllViews()
        splashAd?.showSplashView(container)
        adReady = false
    }

    /**
     * Unregistering the observer stops the lifecycle callbacks, so canJump no longer changes and
     * the owner's onDestroy no longer calls destroy again.
     */
    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        unregisterLifecycleObserver()
        container.removeAllViews()
        splashAd = null
        adReady = false
        listener = null
        loadListener = null
    }

    override fun doLoad() {
        getCodeInfo(option.renderType ?: 0) { activity: ComponentActivity, codeId: String ->
            val width = UiUtils.getDisplayScreenWidth(activity)
            // Width is always the screen width. Height comes from option.height when positive,
            // else the screen height; for example, a height of 0 uses the full screen height.
            val height = if (option.height > 0) {
                option.height
            } else {
                UiUtils.getDisplayScreenHeight(activity)
            }
            // The image size is given in pixels and the express view size in dp, converted with
            // px2dpF.
            val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(UiUtils.px2dpF(activity, width), UiUtils.px2dpF(activity, height))
                .setAdLoadType(TTAdLoadType.LOAD)
                .build()
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            startLoadTimeoutRunnable()
            // Registered before the request so a stop/resume during loading already updates
            // canJump.
            registerLifecycleObserver()
            adNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
                    EasyAds.logger.d("${logPrefix()} onSplashLoadSuccess")
                    if (ad == null) {
                        callLoadFail()
                        return
                    }
                    setAd(ad)
                    listener?.onLoad(this@PangleSplashAd)
                }

                override fun onSplashLoadFail(error: CSJAdError?) {
                    EasyAds.logger.e("${logPrefix()} onError: ${error?.code}, ${error?.msg}")
                    callLoadFail()
                    // This one error code also records a display time, as a real show does.
                    if (error != null && error.code == 20001) {
                        saveDisplayTime()
                    }
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                    // The timeout is cancelled on render, not on load, so a load that never
                    // renders can still time out.
                    cancelLoadTimeoutRunnable()
                    EasyAds.logger.d("${logPrefix()} onSplashRenderSuccess")
                    setAd(ad)
                    if (ad != null) {
                        if (option.loadOnly) {
                            adReady = true
                        } else {
                            showAd()
                        }
                        listener?.onRenderSuccess(this@PangleSplashAd)
                    } else {
                        // A null rendered ad ends the flow through callFinish instead of
                        // callLoadFail.
                        callFinish()
                    }
                }

                override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                    EasyAds.logger.e("${logPrefix()} onSplashRenderFail，code = ${error?.code}, msg = ${error?.msg}")
                    // A render failure reports onRenderFail and finishes without marking the load
                    // as failed.
                    listener?.onRenderFail(this@PangleSplashAd)
                    callFinish()
                }
            }, 5000)
        }
    }

    override fun isReady(): Boolean {
        return adReady && splashAd != null && !loadFailed
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        destroy()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Trace: resume sets canJump true; a later resume with no stop in between finds true and
        // finishes; a stop in between resets it to false, so that resume only re-arms it.
        if (canJump == true) {
            next()
        }
        canJump = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        canJump = false
    }

    override fun show() {
        if (isReady()) {
            activity?.let {
                // A finishing or destroyed activity gets no splash view, even when the ad is
                // ready.
                if (it.isFinishing || it.isDestroyed) {
                    return
                }
                showAd()
            }
        }
    }
}
