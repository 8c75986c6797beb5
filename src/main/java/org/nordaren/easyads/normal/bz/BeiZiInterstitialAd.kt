/*
 * Wraps the BeiZi fusion interstitial as a NormalInterstitialAd. doLoad builds a fresh
 * InterstitialAd inside the getCodeInfo callback, arms the load timeout and requests an ad, and
 * from then on the SDK listener drives everything. On load it either shows the ad at once or, when
 * option.loadOnly is set, only marks adReady so that a later show() displays it. Load, show, click
 * and close events are relayed to the AdListener, and destroy releases the SDK object and drops
 * the listener.
 */
package org.nordaren.easyads.normal.bz

import androidx.activity.ComponentActivity

import com.beizi.fusion.InterstitialAd
import com.beizi.fusion.InterstitialAdListener

import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.NormalInterstitialAd
import org.nordaren.easyads.option.InterstitialAdOption

internal class BeiZiInterstitialAd(
    activity: ComponentActivity, option: InterstitialAdOption, app: NormalAdApp, listener: AdListener
) : NormalInterstitialAd(activity, option, app, listener) {
    private var interstitialAd: InterstitialAd? = null

    /**
     * Callers reach this only through isReady or straight after a load; adReady is cleared right
     * after the show request, so a second show() does nothing until the next load.
     */
    private fun showAd(activity: ComponentActivity) {
        if (loadFailed) return
        interstitialAd?.showAd(activity)
        adReady = false
    }

    override fun show() {
        if (isReady()) activity?.let { showAd(it) }
    }

    override fun isReady(): Boolean {
        // All three conditions must hold: adReady is set only by a loadOnly load, isLoaded comes
        // from the SDK, and a failed load blocks showing.
        return adReady && interstitialAd?.isLoaded == true && !loadFailed
    }

    override fun doLoad() {
        // Releases any earlier SDK instance before a reload replaces it.
        interstitialAd?.destroy()
        getCodeInfo(option.renderType ?: 0) { activity, codeId ->
            interstitialAd = InterstitialAd(activity, codeId, object : InterstitialAdListener {
                override fun onAdFailed(code: Int) {
                    // Any code not listed falls back to the generic message; the code and message
                    // are only logged, and every failure ends in callLoadFail.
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
                    EasyAds.logger.e("${logPrefix()} onAdFailed，code = $code，msg = $msg")
                    callLoadFail()
                }

                override fun onAdLoaded() {
                    EasyAds.logger.d("${logPrefix()} onAdLoaded，codeId = $codeId，ecpm = ${interstitialAd?.ecpm}")
                    // Stops the timeout runnable armed in doLoad now that the SDK has answered.
                    cancelLoadTimeoutRunnable()
                    // onLoad and onRenderSuccess fire in both branches, so when loadOnly is false
                    // they come after the show request.
                    if (option.loadOnly) adReady = true
                    else showAd(activity)
                    listener?.onLoad(this@BeiZiInterstitialAd)
                    listener?.onRenderSuccess(this@BeiZiInterstitialAd)
                }

                override fun onAdShown() {
                    EasyAds.logger.d("${logPrefix()} onAdShown")
                    listener?.onShow(this@BeiZiInterstitialAd)
                    saveDisplayTime()
                    adReady = false
                }

                override fun onAdClosed() {
                    EasyAds.logger.d("${logPrefix()} onAdClosed")
                    listener?.onClose(this@BeiZiInterstitialAd)
                }

                override fun onAdClick() {
                    EasyAds.logger.d("${logPrefix()} onAdClicked")
                    listener?.onClicked(this@BeiZiInterstitialAd)
                }
            }, 5000L, 0)
            interstitialAd!!.setAdVersion(1)
            // The timeout is armed before loadAd so that it covers the whole request.
            startLoadTimeoutRunnable()
            interstitialAd!!.loadAd()
        }
    }

    override fun destroy() {
        EasyAds.logger.d("${logPrefix()} destroy")
        interstitialAd?.destroy()
        interstitialAd = null
        adReady = false
        // The listener calls are null-safe, so once it is cleared a late SDK callback no longer
        // reaches the caller.
        listener = null
    }
}
