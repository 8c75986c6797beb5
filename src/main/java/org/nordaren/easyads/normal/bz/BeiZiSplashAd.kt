/*
 * Wraps the BeiZi fusion splash ad as a NormalSplashAd that renders into the given container.
 * doLoad creates the SplashAd in the getCodeInfo callback, arms the load timeout, registers for
 * lifecycle events and requests an ad sized to the screen width and to either option.height or the
 * screen height. After the ad closes, callFinish runs only while the activity is in the
 * foreground, which canJump tracks through onPause and onResume. When the activity is destroyed,
 * the ad is torn down through destroy.
 */
package org.nordaren.easyads.normal.bz

import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner

import com.beizi.fusion.SplashAd

import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalSplashAd
import org.nordaren.easyads.option.SplashAdOption
import org.nordaren.easyads.utils.UiUtils

internal class BeiZiSplashAd(
    activity: ComponentActivity, container: ViewGroup, option: SplashAdOption, app: NormalAdApp, listener: AdListener
) : NormalSplashAd(activity, container, option, app, listener) {
    private var splashAd: SplashAd? = null
    /**
     * Null before any lifecycle or close event, false while paused, and true once resumed or once
     * the ad has closed.
     */
    private var canJump: Boolean? = null


    private fun showAd() {
        if (loadFailed) return
        // Clears the container so that the splash view is its only child.
        container.removeAllViews()
        splashAd?.show(container)
        adReady = false
    }

    override fun show() {
        if (isReady()) showAd()
    }

    override fun isReady(): Boolean {
        return adReady && splashAd != null && !loadFailed
    }

    override fun doLoad() {
        // Cancels an earlier splash request before a reload builds a new one.
        splashAd?.cancel(null)
        getCodeInfo(option.renderType ?: 0) { activity, codeId ->
            splashAd = SplashAd(activity, null, codeId, object : com.beizi.fusion.AdListener {
                override fun onAdTick(tick: Long) {}

                override fun onAdFailedToLoad(code: Int) {
                    val msg = when (code) {
                        10000 -> "广告未初始化或初始化失败"
                        10001 -> "配置文件错误"
                        10100 -> "未发现此广告位"
                        10110 -> "广告类型不匹配"
                        10120 -> "广告请求时间过短"
                        10150 -> "没有广告位信息"
                        9999 -> "广告请求超时"
                        3 -> "广告未填充"
                        else -> "加载失败"
                    }
                    EasyAds.logger.e("${logPrefix()} onAdFailedToLoad，code = $code，msg = $msg")
                    callLoadFail()
                }

                override fun onAdLoaded() {
                    EasyAds.logger.d("${logPrefix()} onAdLoaded，codeId = $codeId，ecpm = ${splashAd?.ecpm}")
                    cancelLoadTimeoutRunnable()
                    if (option.loadOnly) adReady = true
                    else showAd()
                    listener?.onLoad(this@BeiZiSplashAd)
                    listener?.onRenderSuccess(this@BeiZiSplashAd)
                }

                override fun onAdShown() {
                    EasyAds.logger.d("${logPrefix()} onAdShown")
                    listener?.onShow(this@BeiZiSplashAd)
                    saveDisplayTime()
                    adReady = false
                }

                override fun onAdClicked() {
                    EasyAds.logger.d("${logPrefix()} onAdClicked")
                    listener?.onClicked(this@BeiZiSplashAd)
                }

                override fun onAdClosed() {
                    EasyAds.logger.d("${logPrefix()} onAdClosed")
                    listener?.onClose(this@BeiZiSplashAd)
                    jumpWhenCanClick()
                }
            }, 5000)
            startLoadTimeoutRunnable()
            // Registration happens on every load; destroy unregisters it.
            registerLifecycleObserver()
            // Sizes are taken in pixels, where zero or a negative option.height means the full
            // screen height, and both are passed through px2dp before loadAd.
            val height = if (option.height > 0) option.height
            else UiUtils.getDisplayScreenHeight(activity)
            splashAd!!.loadAd(
                UiUtils.px2dp(
                    activity, UiUtils.getDisplayScreenWidth(activity)
                ), UiUtils.px2dp(activity, height)
            )
        }
    }

    private fun jump() {
        // Runs only while canJump is true, so callFinish never fires from a close event that
        // arrives while the activity is paused.
        if (canJump == true) callFinish()
    }

    // Only finishes when the activity is in the foreground; otherwise waits for the next resume
    private fun jumpWhenCanClick() {
        // Example: if the ad closes while paused, canJump is false and becomes true, and the next
        // onResume sees true and finishes; a close in the foreground finishes at once.
        if (canJump == true) jump()
        else canJump = true
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A close that happened while paused left canJump true, so the finish happens here; a
        // plain resume after onPause finds false and only re-enables jumping.
        if (canJump == true) jumpWhenCanClick()
        canJump = true
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Any close event that comes in while backgrounded only arms canJump instead of finishing.
        canJump = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Ties the ad's lifetime to the activity, so the splash request is cancelled along with
        // it.
        destroy()
    }

    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        // Unregisters first so that no further lifecycle callback reaches an ad that is already
        // torn down.
        unregisterLifecycleObserver()
        splashAd?.cancel(null)
        splashAd = null
        adReady = false
        listener = null
    }
}
