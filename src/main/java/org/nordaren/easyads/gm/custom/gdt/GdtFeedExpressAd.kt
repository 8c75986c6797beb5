/*
 * Wraps one loaded native express ad view so the mediation layer can treat it as a custom express
 * native ad. The constructor reads the view's bound data once to fill in the image mode, title,
 * description and interaction type. For pattern type 2 it also preloads video and forwards the
 * view's video events to the mediation callbacks. The mediation layer then calls render,
 * isReadyCondition, getExpressView and onDestroy; render success, render failure, exposure and
 * click are reported into this object by the listener in GdtFeedLoader.
 */
package org.nordaren.easyads.gm.custom.gdt

import android.view.View
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.util.AdError
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import org.nordaren.easyads.utils.ThreadPoolUtils
import org.nordaren.easyads.utils.UiUtils

class GdtFeedExpressAd(private val feedAd: NativeExpressADView): MediationCustomNativeAd() {

    /**
     * Runs once, when GdtFeedLoader.onADLoaded wraps the first returned view, so every field below
     * is fixed before the wrapper is reported as a load success.
     */
    init {
        isExpressAd = true
        feedAd.boundData.also {
            // Each pattern type maps to one adImageMode; types 1, 4 and any unlisted type all end
            // up as 3.
            when (it.adPatternType) {
                1 -> {
                    adImageMode = 3
                }

                3 -> {
                    adImageMode = 4
                }

                // Only this branch registers a media listener, so video start, pause, complete and
                // error reach the mediation callbacks for pattern type 2 alone.
                2 -> {
                    feedAd.preloadVideo()
                    feedAd.setMediaListener(object : NativeExpressMediaListener {
                        override fun onVideoInit(view: NativeExpressADView?) = Unit

                        override fun onVideoLoading(view: NativeExpressADView?) = Unit

                        override fun onVideoCached(view: NativeExpressADView?) = Unit

                        override fun onVideoReady(view: NativeExpressADView?, duration: Long) = Unit

                        override fun onVideoStart(view: NativeExpressADView?) {
                            callVideoStart()
                        }

                        override fun onVideoPause(view: NativeExpressADView?) {
                            callVideoPause()
                        }

                        override fun onVideoComplete(view: NativeExpressADView?) {
                            callVideoCompleted()
                        }

                        override fun onVideoError(view: NativeExpressADView?, error: AdError?) {
                            // A null error is still reported, with code 9999 and the text "video
                            // error".
                            callVideoError(error?.errorCode ?: 9999, error?.errorMsg ?: "video error")
                        }

                        override fun onVideoPageOpen(view: NativeExpressADView?) = Unit

                        override fun onVideoPageClose(view: NativeExpressADView?) = Unit
                    })
                    adImageMode = 5
                }

                4 -> {
                    adImageMode = 3
                }

                else -> {
                    adImageMode = 3
                }
            }
            title = it.title
            description = it.desc
            interactionType = 3
        }
    }

    override fun getExpressView(): View {
        return feedAd
    }

    /**
     * Exceptions from render are swallowed, so a failure that throws produces no callback from
     * this method; the render outcome normally arrives through GdtFeedLoader's onRenderSuccess or
     * onRenderFail.
     */
    override fun render() {
        ThreadPoolUtils.postToMainThread {
            try {
                feedAd.render()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The caller blocks for at most 500 ms while the validity check runs on the thread pool; a
     * timeout, an interruption or an exception all count as not ready.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        val future = ThreadPoolUtils.runOnThreadPool(Callable {
            return@Callable if (feedAd.isValid) {
                MediationConstant.AdIsReadyStatus.AD_IS_READY
            } else {
                MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }
        })
        return try {
            future.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    /**
     * Removing the view from its parent is posted to the UI thread, while destroy is posted to the
     * thread pool.
     */
    override fun onDestroy() {
        ThreadPoolUtils.runOnUiThread {
            UiUtils.removeFromContainer(feedAd)
        }
        ThreadPoolUtils.executeOnThreadPool {
            feedAd.destroy()
        }
    }

}
