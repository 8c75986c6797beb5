/*
 * Adapts the Kuaishou ad SDK (KsAdSDK) to the EasyAds provider interface. init first checks that
 * the SDK is present and compares its runtime version with the build-time version. It then builds
 * an SdkConfig whose custom controller answers the SDK's privacy questions from EasyAdsConfig, and
 * starts the SDK on EasyAds.executor, reporting the result through AdnInitCallback. Each later
 * show call needs KsAdSDK.haseInit() to be true; it wraps the caller's listener in the matching
 * Ks*AdListener and loads a new ad object. Banners are always refused.
 */
package org.nordaren.easyads.normal.ks

import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsCustomController
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.SdkConfig
import org.nordaren.easyads.AdLoadListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.EasyAdsConfig
import org.nordaren.easyads.SplashListener
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.AdnAdProvider
import org.nordaren.easyads.normal.AdnInitCallback
import org.nordaren.easyads.option.BannerAdOption
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * 快手联盟
 */
internal class KsAdProvider(
    application: Application,
    config: EasyAdsConfig,
    app: NormalAdApp
) : AdnAdProvider(application, config, app) {
    override fun init(callback: AdnInitCallback) {
        // When the SDK is absent, the failed init is reported at once and the method returns
        // before any KsAdSDK call.
        if (!EasyAds.isADNSdkExists(adnName())) {
            EasyAds.logger.w("快手联盟SDK未接入")
            callback.onInitComplete(this, false)
            return
        }

        val builtSdkVersion = EasyAds.getBuildFieldValue("KS_SDK_VERSION")
        val sdkVersion = KsAdSDK.getSDKVersion()
        val builtSdkVersionParts = builtSdkVersion.split(".")
        val sdkVersionParts = sdkVersion.split(".")
        if (builtSdkVersionParts.size >= 3 && sdkVersionParts.size >= 3) {
            var diff = false
            for (i in 0..2) {
                if (builtSdkVersionParts[i] != sdkVersionParts[i]) {
                    diff = true
                    break
                }
            }
            if (diff) {
                EasyAds.logger.w("快手联盟SDK当前版本与编译版本不一致，当前 = $sdkVersion，编译 = $builtSdkVersion")
            } else {
                EasyAds.logger.d("快手联盟SDK版本：$sdkVersion")
            }
        } else if (sdkVersion == builtSdkVersion) {
            EasyAds.logger.d("快手联盟SDK版本：$sdkVersion")
        } else {
            EasyAds.logger.w("快手联盟SDK当前版本与编译版本不一致，当前 = $sdkVersion，编译 = $builtSdkVersion")
        }

        // The SDK's debug output is turned on or off with the EasyAds logger.
        val builder = SdkConfig
            .Builder()
            .appId(app.appId)
            .showNotification(true)
            .debug(EasyAds.logger.enabled)
        // Each answer is looked up on config at the moment the SDK asks, not when the builder is
        // set up.
        builder.customController(object : KsCustomController() {
                override fun canReadInstalledPackages(): Boolean {
                    return config.canReadAppList()
                }

                override fun canReadLocation(): Boolean {
                    return config.canReadLocation()
                }

                override fun canUseMacAddress(): Boolean {
                    return config.canReadMacAddress()
                }

                override fun canUseOaid(): Boolean {
                    // This flag runs the other way from the rest. The SDK may read the OAID itself
                    // only when config has none (null or blank); a supplied OAID is handed over
                    // through getOaid instead.
                    return config.oaid.isNullOrBlank()
                }

                override fun canUsePhoneState(): Boolean {
                    return config.canReadPhoneState()
                }

                override fun canUseStoragePermission(): Boolean {
                    return config.canUseStorage()
                }

                override fun getImei(): String {
                    // The override must return a non-null String, so a missing IMEI is passed as
                    // an empty string, as are the MAC address and OAID below.
                    return config.imei ?: ""
                }

                override fun getLocation(): Location? {
                    // Returns null when config has no location. Otherwise it builds a GPS-provider
                    // Location and turns the seconds timestamp into milliseconds, so 12 s becomes
                    // 12000 ms.
                    return config.location?.let {
                        val location = Location(LocationManager.GPS_PROVIDER)
                        location.latitude = it.latitude
                        location.longitude = it.longitude
                        location.time = it.secondsTimestamp * 1000L
                        location
                    }
                }

                override fun getMacAddress(): String {
                    return config.macAddress ?: ""
                }

                override fun getOaid(): String {
                    return config.oaid ?: ""
                }
            })

        // Both recommend switches are set before init runs on the executor.
        KsAdSDK.setPersonalRecommend(config.isPersonalAdsEnabled)
        KsAdSDK.setProgrammaticRecommend(config.isProgrammaticAdsEnabled)
        // The start callback has to be attached before builder.build() so that it is part of the
        // built config. Success and failure both end in onInitComplete with this provider.
        builder.setStartCallback(object : KsInitCallback {
            override fun onSuccess() {
                EasyAds.logger.d("快手联盟初始化成功，appid = ${app.appId}")
                callback.onInitComplete(this@KsAdProvider, true)
            }

            override fun onFail(code: Int, msg: String?) {
                EasyAds.logger.d("快手联盟初始化失败，code = $code，msg = $msg，appId = ${app.appId}")
                callback.onInitComplete(this@KsAdProvider, false)
            }

        })
        // Because init and start run on the executor, this method returns before the SDK is ready.
        // start runs only after init has returned, inside the same task.
        EasyAds.executor.execute {
            KsAdSDK.init(application, builder.build())
            KsAdSDK.start()
        }
    }

    override fun showFeed(
        activity: ComponentActivity,
        container: ViewGroup,
        option: FeedAdOption,
        listener: AdLoadListener
    ) {
        // Until SDK init has finished, the load is refused at once with a null ad and false.
        if (!KsAdSDK.haseInit()) {
            listener.onLoadResult(null, false)
            return
        }
        // The wrapper sends the load result to listener and leaves the other events to
        // option.listener. The same listener is also set as loadListener, and the timeout is
        // applied before load() starts.
        KsFeedAd(
            activity,
            container,
            option,
            app,
            KsFeedAdListener(listener, option.listener)
        ).apply {
            setLoadTimeoutMillis(option.loadTimeoutMillis)
            loadListener = listener
        }.load()
    }

    override fun showSplash(
        activity: ComponentActivity,
        container: ViewGroup,
        option: SplashAdOption,
        listener: SplashListener
    ) {
        // Same guard as for feed ads: with no finished init, the splash fails immediately.
        if (!KsAdSDK.haseInit()) {
            listener.onLoadResult(null, false)
            return
        }
        // Splash is the only ad type built with EasyAdsConfig as well.
        KsSplashAd(
            activity,
            container,
            config,
            option,
            app,
            KsSplashAdListener(listener, option.listener)
        ).apply {
            setLoadTimeoutMillis(option.loadTimeoutMillis)
            loadListener = listener
        }.load()
    }

    override fun showInterstitial(
        activity: ComponentActivity,
        option: InterstitialAdOption,
        listener: AdLoadListener
    ) {
        // A refused interstitial never creates an ad object.
        if (!KsAdSDK.haseInit()) {
            listener.onLoadResult(null, false)
            return
        }
        KsInterstitialAd(
            activity,
            option,
            app,
            KsInterstitialAdListener(listener, option.listener)
        ).apply {
            setLoadTimeoutMillis(option.loadTimeoutMillis)
            loadListener = listener
        }.load()
    }

    override fun showReward(
        activity: ComponentActivity,
        option: RewardAdOption,
        listener: AdLoadListener
    ) {
        // A refused reward ad never creates an ad object.
        if (!KsAdSDK.haseInit()) {
            listener.onLoadResult(null, false)
            return
        }
        KsRewardAd(
            activity,
            option,
            app,
            KsRewardAdListener(listener, option.listener)
        ).apply {
            setLoadTimeoutMillis(option.loadTimeoutMillis)
            loadListener = listener
        }.load()
    }

    override fun showFullVideo(
        activity: ComponentActivity,
        option: FullVideoAdOption,
        listener: AdLoadListener
    ) {
        // A refused full-screen video never creates an ad object.
        if (!KsAdSDK.haseInit()) {
            listener.onLoadResult(null, false)
            return
        }
        KsFullVideoAd(
            activity,
            option,
            app,
            KsFullVideoAdListener(listener, option.listener)
        ).apply {
            setLoadTimeoutMillis(option.loadTimeoutMillis)
            loadListener = listener
        }.load()
    }

    override fun showBanner(
        activity: ComponentActivity,
        container: ViewGroup,
        option: BannerAdOption,
        listener: AdLoadListener
    ) {
        // Banner requests always fail, whatever the SDK state: an error is logged and the listener
        // gets a null ad with false.
        EasyAds.logger.e("快手联盟不支持横幅")
        listener.onLoadResult(null, false)
    }


}
