/*
 * Adapts the Pangle SDK to the provider contract, offering only splash and reward ads. init first
 * checks that the SDK is present. It then builds a TTAdConfig whose custom controller sends every
 * privacy and device question back to EasyAdsConfig. TTAdSdk init and start run on
 * EasyAds.executor, and the result goes to AdnInitCallback. A splash or reward request builds the
 * matching Pangle ad object, sets its timeout and load listener, then starts the load. Feed,
 * interstitial, full-screen video and banner requests log an error and report a failed load with a
 * null ad straight away.
 */
package org.nordaren.easyads.normal.csj

import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.bytedance.sdk.openadsdk.LocationProvider
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import org.nordaren.easyads.AdLoadListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.EasyAdsConfig
import org.nordaren.easyads.SplashListener
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.AdnAdProvider
import org.nordaren.easyads.normal.AdnInitCallback
import org.nordaren.easyads.normal.ks.KsRewardAdListener
import org.nordaren.easyads.normal.ks.KsSplashAdListener
import org.nordaren.easyads.option.BannerAdOption
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * 穿山甲（开屏、激励视频），without GroMore. Load results reach EasyAds through the Kuaishou
 * listener wrappers; the other ad types fail at once.
 */
internal class PangleAdProvider(
    application: Application,
    config: EasyAdsConfig,
    app: NormalAdApp
) : AdnAdProvider(application, config, app) {

    override fun init(callback: AdnInitCallback) {
        // Without the SDK the callback reports failure on the calling thread, and no config is
        // built.
        if (!EasyAds.isADNSdkExists(adnName())) {
            EasyAds.logger.w("穿山甲SDK未接入")
            callback.onInitComplete(this, false)
            return
        }
        // Debug logging in the SDK follows the EasyAds logger switch, and multi-process support is
        // taken from config.
        val builder = TTAdConfig.Builder().appId(app.appId)
            .supportMultiProcess(config.supportMultiProcess())
            .directDownloadNetworkType()
            .debug(EasyAds.logger.enabled)
        // As for GroMore, each privacy switch is read from config when the SDK asks.
        builder.customController(object : TTCustomController() {
            // The SDK asks for each privacy switch and value through these overrides, so it sees
            // what config holds at the time it asks.
            override fun alist(): Boolean = config.canReadAppList()

            // Device identifiers pass through as stored in config, so the SDK gets null for any
            // that are unset.
            override fun getAndroidId(): String? = config.androidId
            override fun getDevImei(): String? = config.imei
            override fun getDevOaid(): String? = config.oaid
            override fun getMacAddress(): String? = config.macAddress

            // A provider is built only when config.location is non-null, and otherwise the SDK
            // gets null; coordinates come from the location object captured at the time of the
            // call.
            override fun getTTLocation(): LocationProvider? =
                config.location?.let {
                    object : LocationProvider {
                        override fun getLatitude(): Double = it.latitude
                        override fun getLongitude(): Double = it.longitude
                    }
                }

            override fun isCanUseAndroidId(): Boolean = config.canUseAndroidId()
            override fun isCanUseLocation(): Boolean = config.canReadLocation()
            override fun isCanUsePhoneState(): Boolean = config.canReadPhoneState()
            // Wi-Fi state has no switch of its own and follows the MAC address permission.
            override fun isCanUseWifiState(): Boolean = config.canReadMacAddress()
            override fun isCanUseWriteExternal(): Boolean = config.canUseStorage()
        })
        // Init and start run on EasyAds.executor, so init returns before onInitComplete is called.
        EasyAds.executor.execute {
            TTAdSdk.init(application, builder.build())
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    EasyAds.logger.d("穿山甲初始化成功，appId = ${app.appId}")
                    // The label is needed because a bare this here would be the TTAdSdk.Callback
                    // object.
                    callback.onInitComplete(this@PangleAdProvider, true)
                }

                override fun fail(code: Int, msg: String?) {
                    EasyAds.logger.e("穿山甲初始化失败，code = $code，msg = $msg，appId = ${app.appId}")
                    callback.onInitComplete(this@PangleAdProvider, false)
                }
            })
        }
    }

    override fun showSplash(
        activity: ComponentActivity,
        container: ViewGroup,
        option: SplashAdOption,
        listener: SplashListener
    ) {
        // The caller's listener is used twice: wrapped with option.listener for ad events, and as
        // loadListener for the load result; the timeout is set before load() starts.
        PangleSplashAd(activity, container, option, app, KsSplashAdListener(listener, option.listener)).apply {
            setLoadTimeoutMillis(option.loadTimeoutMillis)
            loadListener = listener
        }.load()
    }

    /**
     * Same wiring as splash: the wrapper carries reward events, while loadListener receives the
     * load result.
     */
    override fun showReward(activity: ComponentActivity, option: RewardAdOption, listener: AdLoadListener) {
        PangleRewardAd(activity, option, app, KsRewardAdListener(listener, option.listener)).apply {
            setLoadTimeoutMillis(option.loadTimeoutMillis)
            loadListener = listener
        }.load()
    }

    override fun showFeed(
        activity: ComponentActivity,
        container: ViewGroup,
        option: FeedAdOption,
        listener: AdLoadListener
    ) {
        // Unsupported types send no request and report failure at once with a null ad.
        EasyAds.logger.e("穿山甲不支持信息流")
        listener.onLoadResult(null, false)
    }

    override fun showInterstitial(activity: ComponentActivity, option: InterstitialAdOption, listener: AdLoadListener) {
        EasyAds.logger.e("穿山甲不支持插屏")
        listener.onLoadResult(null, false)
    }

    override fun showFullVideo(activity: ComponentActivity, option: FullVideoAdOption, listener: AdLoadListener) {
        EasyAds.logger.e("穿山甲不支持全屏视频")
        listener.onLoadResult(null, false)
    }

    override fun showBanner(
        activity: ComponentActivity,
        container: ViewGroup,
        option: BannerAdOption,
        listener: AdLoadListener
    ) {
        EasyAds.logger.e("穿山甲不支持横幅")
        listener.onLoadResult(null, false)
    }
}
