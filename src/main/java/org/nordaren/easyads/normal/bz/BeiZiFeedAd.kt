/*
 * Loads a BeiZi native feed ad and places its view in the given container. doLoad gets a code id
 * through getCodeInfo, then starts the load timeout, registers the lifecycle observer and requests
 * the ad. The SDK listener then drives what follows: a failure ends in callLoadFail, and a
 * successful load either holds the view until show() (loadOnly) or puts it in the container at
 * once. A close from the SDK, the lifecycle onDestroy, or a direct destroy() call tears down the
 * SDK ad, removes the view and drops both listeners.
 */
package org.nordaren.easyads.normal.bz

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import com.beizi.fusion.NativeAd
import com.beizi.fusion.NativeAdListener
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalFeedAd
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.utils.UiUtils

internal class BeiZiFeedAd(
    activity: ComponentActivity, container: ViewGroup, option: FeedAdOption, app: NormalAdApp, listener: AdListener
) : NormalFeedAd(activity, container, option, app, listener) {

    private var nativeAd: NativeAd? = null
    private var adView: View? = null

    override fun doLoad() {
        // Destroys any earlier SDK ad first, so a reload does not leave two NativeAd instances
        // alive.
        nativeAd?.destroy()
        // renderType falls back to 0 when the option leaves it null.
        getCodeInfo(option.renderType ?: 0) { activity: ComponentActivity, codeId: String ->
            startLoadTimeoutRunnable()
            registerLifecycleObserver()
            nativeAd = NativeAd(activity, codeId, object : NativeAdListener {
                override fun onAdFailed(code: Int) {
                    // The message is used only in the log; every code, listed or not, still ends
                    // in callLoadFail.
                    val errorMsg = when (code) {
                        10001 -> {
                            "配置文件错误"
                        }
                        10000 -> {
                            "广告未初始化或初始化失败"
                        }
                        10100 -> {
                            "未发现此广告位"
                        }
                        10120 -> {
                            "广告请求时间过短"
                        }
                        10110 -> {
                            "广告类型不匹配"
                        }
                        10150 -> {
                            "没有广告位信息"
                        }
                        9999 -> {
                            "广告请求超时"
                        }
                        3 -> {
                            "广告未填充"
                        }
                        else -> {
                            "加载失败"
                        }
                    }
                    EasyAds.logger.e("${logPrefix()} onAdFailed，code = $code，msg = $errorMsg")
                    callLoadFail()
                }

                override fun onAdLoaded(nativeAdView: View?) {
                    EasyAds.logger.d("${logPrefix()} onAdLoaded，codeId = $codeId，ecpm = ${nativeAd?.ecpm}")
                    // Cancelled on success so the load timeout cannot fire after the ad has
                    // arrived.
                    cancelLoadTimeoutRunnable()
                    adView = nativeAdView
                    // With loadOnly, the view is kept and adReady marks it for a later show();
                    // otherwise it is placed now. onLoad and onRenderSuccess fire in both cases.
                    if (option.loadOnly) {
                        adReady = true
                    } else {
                        showAd()
                    }
                    listener?.onLoad(this@BeiZiFeedAd)
                    listener?.onRenderSuccess(this@BeiZiFeedAd)
                }

                override fun onAdClosed(nativeAdView: View?) {
                    // 广告关闭时会回调此方法
                    EasyAds.logger.d("${logPrefix()} onAdClosed(view)")
                    listener?.onClose(this@BeiZiFeedAd)
                    // The close is reported before destroy() clears listener, so onClose still
                    // reaches the caller.
                    destroy()
                }

                override fun onAdShown() {
                    EasyAds.logger.d("${logPrefix()} onAdShown")
                    listener?.onShow(this@BeiZiFeedAd)
                    saveDisplayTime()
                    // Clearing adReady makes isReady() false, so the shown ad cannot be placed a
                    // second time.
                    adReady = false
                }

                override fun onAdClick() {
                    EasyAds.logger.d("${logPrefix()} onAdClicked")
                    listener?.onClicked(this@BeiZiFeedAd)
                }

                // This variant only logs; teardown happens in the view-taking onAdClosed.
                override fun onAdClosed() {
                    EasyAds.logger.d("${logPrefix()} onAdClosed")
                }
            }, 5000L, 1)
            // The width is in pixels, either from the option when positive or the screen width;
            // px2dpF converts it to dp for the SDK request.
            val width = if (option.width > 0) {
                option.width
            } else {
                UiUtils.getDisplayScreenWidth(activity)
            }
            nativeAd!!.loadAd(UiUtils.px2dpF(activity, width), 0f)
        }
    }

    override fun isReady(): Boolean {
        // True only after a loadOnly load that produced a view, and only while no load failure is
        // recorded.
        return adReady && adView != null && !loadFailed
    }

    private fun showAd() {
        if (loadFailed) {
            return
        }
        // The view is detached from any old parent first, since Android refuses to add a view that
        // already has one; the container is emptied so only this ad remains.
        adView?.let {
            UiUtils.removeFromContainer(it)
            container.removeAllViews()
            container.addView(it)
        }
        adReady = false
    }

    override fun show() {
        // Calls made before a loadOnly load completes, or after the ad was shown, are ignored.
        if (isReady()) {
            showAd()
        }
    }

    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        unregisterLifecycleObserver()
        adView?.let {
            UiUtils.removeFromContainer(it)
        }
        nativeAd?.destroy()
        nativeAd = null
        adReady = false
        listener = null
        loadListener = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Ties teardown to the host lifecycle, so the SDK ad is released when the observed owner
        // is destroyed.
        destroy()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Forwards resume to the SDK ad, if one exists.
        nativeAd?.resume()
    }
}
