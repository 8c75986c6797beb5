/*
 * Splash, interstitial and feed ads are built with this network's app entry, given the option's
 * load timeout and the caller's load listener, then loaded. Init waits briefly for an OAID before
 * it starts BeiZi with the config's privacy switches.
 */
package org.nordaren.easyads.normal.bz

import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.beizi.fusion.BeiZiCustomController
import com.beizi.fusion.BeiZis
import org.nordaren.easyads.AdLoadListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.EasyAdsConfig
import org.nordaren.easyads.SplashListener
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.AdnAdProvider
import org.nordaren.easyads.normal.AdnInitCallback
import org.nordaren.easyads.normal.ks.KsFeedAdListener
import org.nordaren.easyads.normal.ks.KsInterstitialAdListener
import org.nordaren.easyads.normal.ks.KsSplashAdListener
import org.nordaren.easyads.option.BannerAdOption
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * 倍孜（开屏、插屏、信息流）. Load results reach EasyAds through the Kuaishou listener wrappers;
 * the other ad types fail at once.
 */
internal class BeiZiAdProvider(
    application: Application,
    config: EasyAdsConfig,
    app: NormalAdApp
) : AdnAdProvider(application, config, app) {

    override fun init(callback: AdnInitCallback) {
        // When the SDK is absent, init completes with false at once on the calling thread and
        // nothing is queued on the executor.
        if (!EasyAds.isADNSdkExists(adnName())) {
            EasyAds.logger.w("倍孜SDK未接入")
            callback.onInitComplete(this, false)
            return
        }
        EasyAds.executor.execute {
            // BeiZi takes the OAID at init, and EasyAds fetches it off the init thread: wait up to
            // one second for it, as GroMore does.
            val start = System.currentTimeMillis()
            // Polls every 50 ms, so the loop ends within about 50 ms of the OAID appearing, or
            // after roughly 1000 ms with a null or blank one; BeiZi is initialised either way.
            while (System.currentTimeMillis() - start < 1000L && config.oaid.isNullOrBlank()) {
                Thread.sleep(50L)
            }
            // Read once so the controller and the init call get the same value, even if
            // config.oaid changes later.
            val oaid = config.oaid
            BeiZis.init(application, app.appId, object : BeiZiCustomController() {
                override fun getDevOaid(): String? = oaid

                // These switches are read from config each time BeiZi asks, not captured at init
                // as the OAID is.
                override fun isCanUseAppList(): Boolean = config.canReadAppList()

                override fun isCanUseLocation(): Boolean = config.canReadLocation()

                override fun isCanUsePhoneState(): Boolean = config.canReadPhoneState()
            }, null, oaid)
            // Personalisation is only ever switched off here, never on, so the SDK's own default
            // stands when personal ads are enabled.
            if (!config.isPersonalAdsEnabled) BeiZis.setSupportPersonalized(false)
            EasyAds.logger.d("倍孜初始化成功，appId = ${app.appId}，oaid = $oaid")
            // Success is reported on the executor thread, not the caller's, and without any result
            // from BeiZis.init being checked.
            callback.onInitComplete(this, true)
        }
    }

    override fun showSplash(
        activity: ComponentActivity,
        container: ViewGroup,
        option: SplashAdOption,
        listener: SplashListener
    ) {
        // apply sets the timeout and loadListener before load() runs, so the load can already
        // report to them; the same listener is also handed to the Kuaishou wrapper along with the
        // option's listener.
        BeiZiSplashAd(activity, container, option, app, KsSplashAdListener(listener, option.listener)).apply {
            setLoadTimeoutMillis(option.loadTimeoutMillis)
            loadListener = listener
        }.load()
    }

    override fun showInterstitial(
        activity: ComponentActivity,
        option: InterstitialAdOption,
        listener: AdLoadListener
    ) {
        BeiZiInterstitialAd(activity, option, app, KsInterstitialAdListener(listener, option.listener)).apply {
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
        BeiZiFeedAd(activity, container, option, app, KsFeedAdListener(listener, option.listener)).apply {
            setLoadTimeoutMillis(option.loadTimeoutMillis)
            loadListener = listener
        }.load()
    }

    /**
     * Unsupported types answer onLoadResult(null, false) on the calling thread, with no ad object
     * created.
     */
    override fun showReward(activity: ComponentActivity, option: RewardAdOption, listener: AdLoadListener) {
        EasyAds.logger.e("倍孜不支持激励视频")
        listener.onLoadResult(null, false)
    }

    override fun showFullVideo(activity: ComponentActivity, option: FullVideoAdOption, listener: AdLoadListener) {
        EasyAds.logger.e("倍孜不支持全屏视频")
        listener.onLoadResult(null, false)
    }

    override fun showBanner(
        activity: ComponentActivity,
        container: ViewGroup,
        option: BannerAdOption,
        listener: AdLoadListener
    ) {
        EasyAds.logger.e("倍孜不支持横幅")
        listener.onLoadResult(null, false)
    }
}
