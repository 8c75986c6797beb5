/*
 * Starts the Pangle mediation SDK and up to six other ad network SDKs, then gates and dispatches
 * ad requests. initialize checks that Pangle is present and that media data is usable, and builds
 * a mediation config whose privacy callbacks read EasyAdsConfig. It then goes to a worker thread,
 * waits briefly for an OAID, starts Pangle in the background and launches the other networks' init
 * routines. Each routine writes -1 (pending), 0 (failed) or 1 (succeeded) under its own key in the
 * inherited initResultMap and calls checkInitResult, which settles the final state once nothing is
 * pending. Every show method passes through canShow, which checks the init result, the config and
 * the display history before it creates and loads the matching GM ad class.
 */
package org.nordaren.easyads.gm

import android.app.Application
import android.content.pm.PackageInfo
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.baidu.mobads.sdk.api.AdSettings
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.BDDialogParams
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.beizi.fusion.BeiZiCustomController
import com.beizi.fusion.BeiZis
import com.bytedance.msdk.adapter.BaiduMobAds.BuildConfig as BaiduBuildConfig
import com.bytedance.msdk.adapter.gdt.BuildConfig as GdtBuildConfig
import com.bytedance.msdk.adapter.ks.BuildConfig as KsBuildConfig
import com.bytedance.sdk.openadsdk.LocationProvider
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsCustomController
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.KsLocation
import com.kwad.sdk.api.SdkConfig
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.managers.status.SDKStatus
import com.sigmob.windad.OnInitializationListener
import com.sigmob.windad.OnStartListener
import com.sigmob.windad.WindAdOptions
import com.sigmob.windad.WindAds
import com.sigmob.windad.WindCustomController
import java.text.SimpleDateFormat
import java.util.Locale
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.EasyAdsConfig
import org.nordaren.easyads.InitCallback
import org.nordaren.easyads.ShowHistory
import org.nordaren.easyads.base.BaseAdProvider
import org.nordaren.easyads.bean.EasyAdsData
import org.nordaren.easyads.bean.GroMoreADN
import org.nordaren.easyads.option.AdOption
import org.nordaren.easyads.option.BannerAdOption
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption
import org.nordaren.easyads.utils.ThreadPoolUtils
import org.json.JSONObject

class GroMoreAdProvider : BaseAdProvider() {
    /**
     * Set by initialize. Every init routine, controller callback and canShow reads it, so touching
     * it before initialize has run throws UninitializedPropertyAccessException.
     */
    lateinit var config: EasyAdsConfig

    /**
     * The init routines dereference data.media with !!. That is only reached after initialize has
     * already returned early on a null or disabled media.
     */
    lateinit var data: EasyAdsData

    lateinit var application: Application

    /**
     * Kept so checkInitResult can report the settled result later. It is null until initialize
     * runs, and then the delayed callback does nothing.
     */
    private var initCallback: InitCallback? = null

    // Once no ADN is pending any more, the final state follows Pangle's result
    @Synchronized
    private fun checkInitResult() {
        // Once the inherited state reports initialized, later callbacks from slower networks
        // return here without deciding again. @Synchronized keeps concurrent callbacks from
        // deciding at the same time.
        if (isInitialized()) return
        var complete = true
        var pangleSuccess = false
        // Any entry still at -1 means a network has not answered. Example: {pangle=1, baidu=0,
        // gdt=-1} leaves complete false; when gdt later turns 0, the next call finds nothing
        // pending and settles with state 1. return@forEach only skips to the next entry, it does
        // not stop the loop.
        initResultMap.forEach {
            if (it.value == -1) {
                complete = false
                return@forEach
            }
            if (it.value == 1 && it.key == "pangle") {
                pangleSuccess = true
            }
        }
        // The other networks only delay the decision. The outcome depends solely on the pangle
        // entry, so a missing or failed pangle entry gives 0 even if every other network
        // succeeded.
        if (complete) {
            setFinalInitState(if (pangleSuccess) 1 else 0)
            // The callback is posted to the main looper 500 ms after the state is set. The
            // listener therefore runs on the UI thread, not on the SDK thread that triggered this
            // call.
            Handler(Looper.getMainLooper()).postDelayed({
                initCallback?.onInitComplete(pangleSuccess)
            }, 500)
        }
    }

    /**
     * Every network routine follows this shape. It marks the network pending, then on a worker
     * checks that the SDK is present and logs any version mismatch. An installed GroMore adapter
     * counts as success; otherwise the routine looks up the ADN entry and initializes the SDK
     * directly.
     */
    private fun initBdSdk() {
        // Written synchronously before the worker is queued, so checkInitResult sees this network
        // as pending even before its worker runs.
        initResultMap["baidu"] = -1
        ThreadPoolUtils.execute {
            if (!EasyAds.isADNSdkExists("baidu")) {
                EasyAds.logger.w("百度联盟SDK未接入，判定为初始化失败")
                initResultMap["baidu"] = 0
                checkInitResult()
                return@execute
            }
            // These version comparisons only log. A mismatch never changes the recorded result.
            val compiledVersion = EasyAds.getBuildFieldValue("BAIDU_SDK_VERSION")
            val compiledAdapterVersion = EasyAds.getBuildFieldValue("BAIDU_ADAPTER_VERSION")
            val baiduVersion = AdSettings.getSDKVersion()
            if (baiduVersion != compiledVersion) {
                EasyAds.logger.w("百度联盟SDK当前版本与编译版本不一致，当前 = $baiduVersion，编译 = $compiledVersion")
            } else {
                EasyAds.logger.d("百度联盟SDK版本：$baiduVersion")
            }
            // When the adapter class is on the classpath, this routine does no initialization of
            // its own and reports success.
            if (isBdAdapterExists()) {
                EasyAds.logger.d("存在百度Adapter，忽略初始化，判定为初始化成功")
                // The result is recorded before the reflection below. A failing lookup of
                // ADAPTER_VERSION is swallowed by the empty catch and cannot change it.
                initResultMap["baidu"] = 1
                checkInitResult()
                val version: String?
                try {
                    val field = BaiduBuildConfig::class.java.getDeclaredField("ADAPTER_VERSION")
                    version = field.get(null)?.toString()
                    if (version != compiledAdapterVersion) {
                        EasyAds.logger.w("百度联盟Adapter当前版本与编译版本不一致，当前 = $version，编译 = $compiledAdapterVersion")
                    } else {
                        EasyAds.logger.d("百度联盟Adapter版本：$version")
                    }
                } catch (_: Throwable) {
                }
                return@execute
            }
            var adn: GroMoreADN? = null
            // Picks the first enabled entry named baidu; later duplicates are ignored because adn
            // is no longer null. If no entry matches, the network is marked failed.
            data.media!!.adnList.forEach {
                if (adn == null && it.name == "baidu" && it.enabled) {
                    adn = it
                    return@forEach
                }
            }
            if (adn == null) {
                EasyAds.logger.w("百度ADN未配置或未启用，判定为初始化失败")
                initResultMap["baidu"] = 0
                checkInitResult()
                return@execute
            }
            val dialogParams = BDDialogParams.Builder()
                .setDlDialogType(0)
                .setDlDialogAnimStyle(0).build()

            // The debug, multi-process and shake settings and wxAppId come from config.
            // setCloseShake receives the negation of shakable().
            val builder = BDAdConfig.Builder()
                .setAppsid(adn!!.appId)
                .setDialogParams(dialogParams)
                .setDebug(config.isDebugMode)
                .setLpMultiProcess(config.supportMultiProcess())
                .setCloseShake(!config.shakable())
                .setWXAppid(config.wxAppId)
                .setBDAdInitListener(object : BDAdConfig.BDAdInitListener {
                    // Either listener method sets the final entry for this network. The init()
                    // call below does not report the result itself.
                    override fun fail() {
                        EasyAds.logger.e("百度联盟初始化失败")
                        initResultMap["baidu"] = 0
                        checkInitResult()
                    }

                    override fun success() {
                        EasyAds.logger.d("百度联盟初始化成功，appsid = ${adn!!.appId}")
                        initResultMap["baidu"] = 1
                        checkInitResult()
                    }
                })

            // The result arrives only through the listener above. The MobadsPermissionSettings
            // calls that follow run after init() has been called.
            builder.build(application).init()
            MobadsPermissionSettings.setPermissionAppList(config.canReadAppList())
            MobadsPermissionSettings.setPermissionLocation(config.canReadLocation())
            MobadsPermissionSettings.setPermissionReadDeviceID(config.canReadPhoneState())
            MobadsPermissionSettings.setPermissionStorage(config.canUseStorage())
            // Limiting personal ads is the inverse of isPersonalAdsEnabled.
            MobadsPermissionSettings.setLimitPersonalAds(!config.isPersonalAdsEnabled)
        }

    }

    /**
     * Same shape as the Baidu routine but without an adapter shortcut. A non-blank OAID is also
     * required before the SDK is started.
     */
    private fun initBeiZiSdk() {
        initResultMap["beizi"] = -1
        ThreadPoolUtils.execute {
            if (!EasyAds.isADNSdkExists("beizi")) {
                EasyAds.logger.w("倍孜SDK未接入，判定为初始化失败")
                initResultMap["beizi"] = 0
                checkInitResult()
                return@execute
            }
            val compiledVersion = EasyAds.getBuildFieldValue("BEIZI_FUSION_SDK_VERSION")
            val currentVersion = BeiZis.getSdkVersion()
            if (currentVersion != compiledVersion) {
                EasyAds.logger.w("倍孜SDK当前版本与编译版本不一致，当前 = $currentVersion，编译 = $compiledVersion")
            } else {
                EasyAds.logger.d("倍孜SDK版本：$currentVersion")
            }
            // First enabled entry named beizi wins.
            var adn: GroMoreADN? = null
            data.media!!.adnList.forEach {
                if (adn == null && it.name == "beizi" && it.enabled) {
                    adn = it
                    return@forEach
                }
            }
            if (adn == null) {
                EasyAds.logger.w("倍孜ADN未配置或未启用，判定为初始化失败")
                initResultMap["beizi"] = 0
                checkInitResult()
                return@execute
            }
            // Read once into a local, so the controller below reports the same OAID that is passed
            // to BeiZis.init. A null or blank OAID fails this network without calling init.
            val oaid = config.oaid
            if (oaid.isNullOrBlank()) {
                EasyAds.logger.e("OAID获取失败，无法初始化倍孜SDK")
                initResultMap["beizi"] = 0
                checkInitResult()
                return@execute
            }
            // The permission answers read config each time they are called; they are not fixed
            // when the controller is built.
            val customController = object : BeiZiCustomController() {
                override fun getDevOaid(): String {
                    return oaid
                }

                override fun isCanUseAppList(): Boolean {
                    return config.canReadAppList()
                }

                override fun isCanUseLocation(): Boolean {
                    return config.canReadLocation()
                }

                override fun isCanUsePhoneState(): Boolean {
                    return config.canReadPhoneState()
                }
            }
            // No init listener is used here. Success is recorded as soon as BeiZis.init returns on
            // the background thread.
            ThreadPoolUtils.executeBackground {
                BeiZis.init(application, adn!!.appId, customController, null, oaid)
                // Personalization is only switched off here. When it is enabled, the SDK's own
                // setting is left untouched.
                if (!config.isPersonalAdsEnabled) BeiZis.setSupportPersonalized(false)
                EasyAds.logger.d("倍孜初始化成功，appId = ${adn!!.appId}，oaid = $oaid")
                initResultMap["beizi"] = 1
                checkInitResult()
            }
        }
    }

    /**
     * Same shape as the Baidu routine, with an adapter shortcut that also logs the adapter
     * version.
     */
    private fun initGdtSdk() {
        initResultMap["gdt"] = -1
        ThreadPoolUtils.execute {
            if (!EasyAds.isADNSdkExists("gdt")) {
                EasyAds.logger.w("优量汇SDK未接入，判定为初始化失败")
                initResultMap["gdt"] = 0
                checkInitResult()
                return@execute
            }
            val compiledVersion = EasyAds.getBuildFieldValue("GDT_SDK_VERSION")
            val gdtVersion = SDKStatus.getIntegrationSDKVersion()
            if (gdtVersion != compiledVersion) {
                EasyAds.logger.w("优量汇SDK当前版本与编译版本不一致，当前 = $gdtVersion，编译 = $compiledVersion")
            } else {
                EasyAds.logger.d("优量汇SDK版本：$gdtVersion")
            }
            if (isGdtAdapterExists()) {
                EasyAds.logger.d("存在优量汇Adapter，忽略初始化，判定为初始化成功")
                initResultMap["gdt"] = 1
                checkInitResult()
                val version: String?
                try {
                    val compiledAdapterVersion = EasyAds.getBuildFieldValue("GDT_ADAPTER_VERSION")
                    val field = GdtBuildConfig::class.java.getDeclaredField("ADAPTER_VERSION")
                    version = field.get(null)?.toString()
                    if (version != compiledAdapterVersion) {
                        EasyAds.logger.w("优量汇Adapter当前版本与编译版本不一致，当前 = $version，编译 = $compiledAdapterVersion")
                    } else {
                        EasyAds.logger.d("优量汇Adapter版本：$version")
                    }
                } catch (_: Throwable) {
                }
                return@execute
            }
            var adn: GroMoreADN? = null
            data.media!!.adnList.forEach {
                if (adn == null && it.name == "gdt" && it.enabled) {
                    adn = it
                    return@forEach
                }
            }
            if (adn == null) {
                EasyAds.logger.w("优量汇ADN未配置或未启用，判定为初始化失败")
                initResultMap["gdt"] = 0
                checkInitResult()
                return@execute
            }
            // Passes 0 when personal ads are enabled and 1 when they are disabled.
            GlobalSetting.setPersonalizedState(if (config.isPersonalAdsEnabled) 0 else 1)
            GlobalSetting.setEnableCollectAppInstallStatus(config.canReadAppList())
            // Each privacy key is granted from the matching config flag. cell_id follows the
            // location permission and device_id the phone-state permission.
            GlobalSetting.setAgreeReadPrivacyInfo(mutableMapOf<String, Boolean>().apply {
                put("mac_address", config.canReadMacAddress())
                put("android_id", config.canUseAndroidId())
                put("device_id", config.canReadPhoneState())
                put("cell_id", config.canReadLocation())
            })
            GlobalSetting.setAgreePrivacyStrategy(true)
            // The channel string from config selects a fixed integer. Any value not listed falls
            // through to the else branch.
            when (config.channel()) {
                "tencent" -> GlobalSetting.setChannel(9)
                "huawei" -> GlobalSetting.setChannel(8)
                "oppo" -> GlobalSetting.setChannel(6)
                "vivo" -> GlobalSetting.setChannel(7)
                "xiaomi" -> GlobalSetting.setChannel(10)
                "meizu" -> GlobalSetting.setChannel(13)
                "baidu" -> GlobalSetting.setChannel(12)
                else -> GlobalSetting.setChannel(999)
            }
            // initWithoutStart only registers the app id. The result comes from the start listener
            // that follows.
            GDTAdSdk.initWithoutStart(application, adn!!.appId)
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                override fun onStartFailed(e: Exception?) {
                    EasyAds.logger.e("优量汇初始化失败")
                    initResultMap["gdt"] = 0
                    checkInitResult()
                }

                override fun onStartSuccess() {
                    EasyAds.logger.d("优量汇初始化成功，appId = ${adn!!.appId}")
                    initResultMap["gdt"] = 1
                    checkInitResult()
                }
            })
        }
    }

    /**
     * Same shape as the Baidu routine. Here the network's entry is decided by the start callback,
     * not the init callback.
     */
    private fun initKsSdk() {
        initResultMap["ks"] = -1
        ThreadPoolUtils.execute {
            if (!EasyAds.isADNSdkExists("ks")) {
                EasyAds.logger.w("快手联盟SDK未接入，判定为初始化失败")
                initResultMap["ks"] = 0
                checkInitResult()
                return@execute
            }
            val compiledVersion = EasyAds.getBuildFieldValue("KS_SDK_VERSION")
            val sdkVersion = KsAdSDK.getSDKVersion()
            if (sdkVersion != compiledVersion) {
                EasyAds.logger.w("快手联盟SDK当前版本与编译版本不一致，当前 = $sdkVersion，编译 = $compiledVersion")
            } else {
                EasyAds.logger.d("快手联盟SDK版本：$sdkVersion")
            }
            if (isKsAdapterExists()) {
                EasyAds.logger.d("存在快手Adapter，忽略初始化，判定为初始化成功")
                initResultMap["ks"] = 1
                checkInitResult()
                val version: String?
                try {
                    val compiledAdapterVersion = EasyAds.getBuildFieldValue("KS_ADAPTER_VERSION")
                    val field = KsBuildConfig::class.java.getDeclaredField("ADAPTER_VERSION")
                    version = field.get(null)?.toString()
                    if (version != compiledAdapterVersion) {
                        EasyAds.logger.w("快手联盟Adapter当前版本与编译版本不一致，当前 = $version，编译 = $compiledAdapterVersion")
                    } else {
                        EasyAds.logger.d("快手联盟Adapter版本：$version")
                    }
                } catch (_: Throwable) {
                }
                return@execute
            }
            var adn: GroMoreADN? = null
            data.media!!.adnList.forEach {
                if (adn == null && it.name == "ks" && it.enabled) {
                    adn = it
                    return@forEach
                }
            }
            if (adn == null) {
                EasyAds.logger.w("快手ADN未配置或未启用，判定为初始化失败")
                initResultMap["ks"] = 0
                checkInitResult()
                return@execute
            }
            // SDK debug output follows the logger's enabled flag rather than config.isDebugMode,
            // unlike the Baidu and Sigmob routines.
            val sdkConfigBuilder = SdkConfig.Builder().appId(adn!!.appId)
                .showNotification(true)
                .debug(EasyAds.logger.enabled)
            // Every answer reads config at call time.
            sdkConfigBuilder.customController(object : KsCustomController() {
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
                    return config.oaid.isNullOrBlank()
                }

                override fun canUsePhoneState(): Boolean {
                    return config.canReadPhoneState()
                }

                override fun canUseStoragePermission(): Boolean {
                    return config.canUseStorage()
                }

                // Null identifiers from config become empty strings, because these overrides
                // return a non-null String.
                override fun getAndroidId(): String {
                    return config.androidId ?: ""
                }

                override fun getImei(): String {
                    return config.imei ?: ""
                }

                // Maps each PackageInfo to its package name. Returns null when config has no list.
                override fun getInstalledPackages(): MutableList<String>? {
                    return config.installPackageInfoList?.map { it.packageName }?.toMutableList()
                }

                override fun getKsLocation(): KsLocation? {
                    return config.location?.run { KsLocation(latitude, longitude) }
                }

                override fun getLocation(): Location? {
                    // The return inside run returns from getLocation itself. secondsTimestamp is
                    // in seconds, so a value of 12 becomes 12000 ms for Location.time.
                    return config.location?.run {
                        val location = Location("gps")
                        location.latitude = latitude
                        location.longitude = longitude
                        location.time = secondsTimestamp * 1000
                        return location
                    }
                }

                override fun getMacAddress(): String {
                    return config.macAddress ?: ""
                }

                override fun getOaid(): String {
                    return config.oaid ?: ""
                }
            })
            // Both recommendation switches are set globally on KsAdSDK before init.
            KsAdSDK.setPersonalRecommend(config.isPersonalAdsEnabled)
            KsAdSDK.setProgrammaticRecommend(config.isProgrammaticAdsEnabled)
            // Only this start callback updates initResultMap. The init callback below just logs.
            sdkConfigBuilder.setStartCallback(object : KsInitCallback {
                override fun onFail(code: Int, message: String?) {
                    EasyAds.logger.e("快手联盟SDK启动失败")
                    initResultMap["ks"] = 0
                    checkInitResult()
                }

                override fun onSuccess() {
                    EasyAds.logger.d("快手联盟SDK启动成功，appId = ${adn!!.appId}")
                    initResultMap["ks"] = 1
                    checkInitResult()
                }

            })
            sdkConfigBuilder.setInitCallback(object : KsInitCallback {
                override fun onFail(code: Int, message: String?) {
                    EasyAds.logger.e("快手联盟初始化失败")
                }

                override fun onSuccess() {
                    EasyAds.logger.d("快手联盟初始化成功，appId = ${adn!!.appId}")
                }

            })
            // init receives the built config carrying both callbacks, then start() is what leads
            // to the start callback deciding this entry.
            KsAdSDK.init(application, sdkConfigBuilder.build())
            KsAdSDK.start()
        }
    }

    /**
     * Same shape as the Baidu routine. The adapter shortcut here does not check an adapter
     * version.
     */
    private fun initMintegralSdk() {
        initResultMap["mintegral"] = -1
        ThreadPoolUtils.execute {
            if (!EasyAds.isADNSdkExists("mintegral")) {
                EasyAds.logger.w("Mintegral SDK未接入，判定为初始化失败")
                initResultMap["mintegral"] = 0
                checkInitResult()
                return@execute
            }
            val compiledVersion = EasyAds.getBuildFieldValue("MINTEGRAL_SDK_VERSION")
            var currentVersion = "MAL_16.8.91".replace("MAL_", "")
            if (currentVersion != compiledVersion) {
                EasyAds.logger.w("Mintegral SDK当前版本与编译版本不一致，当前 = $currentVersion，编译 = $compiledVersion")
            } else {
                EasyAds.logger.d("Mintegral SDK版本：$currentVersion")
            }
            // With the adapter present, the SDK is not configured here at all.
            if (isMintegralAdapterExists()) {
                EasyAds.logger.d("存在Mintegral Adapter，忽略初始化，判定为初始化成功")
                initResultMap["mintegral"] = 1
                checkInitResult()
                return@execute
            }
            var adn: GroMoreADN? = null
            data.media!!.adnList.forEach {
                if (adn == null && it.name == "mintegral" && it.enabled) {
                    adn = it
                    return@forEach
                }
            }
            if (adn == null) {
                EasyAds.logger.w("Mintegral ADN未配置或未启用，判定为初始化失败")
                initResultMap["mintegral"] = 0
                checkInitResult()
                return@execute
            }

            // Init runs on the background pool. Consent status is set before init. Do-not-track is
            // set only after success, to the inverse of isPersonalAdsEnabled, and before the
            // result is reported.
            ThreadPoolUtils.executeBackground {
                val mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK()
                val map: MutableMap<String, String> =
                    mBridgeSDK.getMBConfigurationMap(adn!!.appId, adn!!.appKey)
                mBridgeSDK.setConsentStatus(
                    application, 1
                )
                // The configuration map is built from the entry's appId and appKey. The result
                // arrives only through this listener.
                mBridgeSDK.init(map, application, object : SDKInitStatusListener {
                    override fun onInitFail(message: String?) {
                        EasyAds.logger.e("Mintegral初始化失败")
                        initResultMap["mintegral"] = 0
                        checkInitResult()
                    }

                    override fun onInitSuccess() {
                        EasyAds.logger.d("Mintegral初始化成功，appId = ${adn!!.appId}，appKey = ${adn!!.appKey}")
                        initResultMap["mintegral"] = 1
                        mBridgeSDK.setDoNotTrackStatus(
                            application, !config.isPersonalAdsEnabled
                        )
                        checkInitResult()
                    }
                })
            }
        }
    }

    /**
     * Same shape as the Baidu routine. Here the result needs two SDK stages to succeed.
     */
    private fun initSigmobSdk() {
        initResultMap["sigmob"] = -1
        ThreadPoolUtils.execute {
            if (!EasyAds.isADNSdkExists("sigmob")) {
                EasyAds.logger.w("Sigmob SDK未接入，判定为初始化失败")
                initResultMap["sigmob"] = 0
                checkInitResult()
                return@execute
            }
            val compiledVersion = EasyAds.getBuildFieldValue("SIGMOB_SDK_VERSION")
            val currentVersion = WindAds.getVersion()
            if (currentVersion != compiledVersion) {
                EasyAds.logger.w("Sigmob SDK当前版本与编译版本不一致，当前 = $currentVersion，编译 = $compiledVersion")
            } else {
                EasyAds.logger.d("Sigmob SDK版本：$currentVersion")
            }
            if (isSigmobAdapterExists()) {
                EasyAds.logger.d("存在Sigmob Adapter，忽略初始化，判定为初始化成功")
                initResultMap["sigmob"] = 1
                checkInitResult()
                val version: String?
                try {
                    val compiledAdapterVersion = EasyAds.getBuildFieldValue("SIGMOB_ADAPTER_VERSION")
                    // Looked up through Class.forName, so the adapter's BuildConfig is not
                    // referenced at compile time.
                    val field = Class.forName("com.bytedance.msdk.adapter.sigmob.BuildConfig")
                        .getDeclaredField("ADAPTER_VERSION")
                    version = field.get(null)?.toString()
                    if (version != compiledAdapterVersion) {
                        EasyAds.logger.w("Sigmob Adapter当前版本与编译版本不一致，当前 = $version，编译 = $compiledAdapterVersion")
                    } else {
                        EasyAds.logger.d("Sigmob Adapter版本：$version")
                    }
                } catch (_: Throwable) {
                }
                return@execute
            }
            var adn: GroMoreADN? = null
            data.media!!.adnList.forEach {
                if (adn == null && it.name == "sigmob" && it.enabled) {
                    adn = it
                    return@forEach
                }
            }
            if (adn == null) {
                EasyAds.logger.w("Sigmob ADN未配置或未启用，判定为初始化失败")
                initResultMap["sigmob"] = 0
                checkInitResult()
                return@execute
            }

            val windAds = WindAds.sharedAds()
            windAds.isAdult = true
            // Personalization follows config and is set before init.
            windAds.setPersonalizedAdvertisingOn(config.isPersonalAdsEnabled)
            // appId and appKey both come from the matched ADN entry.
            val windAdOptions = WindAdOptions(adn!!.appId, adn!!.appKey)
            windAdOptions.customController = object : WindCustomController() {
                override fun getAndroidId(): String? {
                    return config.androidId
                }

                override fun getDevImei(): String? {
                    return config.imei
                }

                override fun getDevOaid(): String? {
                    return config.oaid
                }

                override fun getInstallPackageInfoList(): MutableList<PackageInfo>? {
                    // Passes a new list copied by toMutableList, rather than the package names
                    // that the ks controller maps out.
                    return config.installPackageInfoList?.toMutableList()
                }

                override fun getLocation(): Location? {
                    // The return inside run exits getLocation directly. The
                    // seconds-to-milliseconds conversion is the same as in the ks controller.
                    return config.location?.run {
                        val location = Location("gps")
                        location.latitude = latitude
                        location.longitude = longitude
                        location.time = secondsTimestamp * 1000
                        return location
                    }
                }

                override fun isCanUseAndroidId(): Boolean {
                    return config.canUseAndroidId()
                }

                override fun isCanUseAppList(): Boolean {
                    return config.canReadAppList()
                }

                override fun isCanUseLocation(): Boolean {
                    return config.canReadLocation()
                }

                override fun isCanUseOaid(): Boolean {
                    return config.oaid.isNullOrBlank()
                }

                override fun isCanUsePhoneState(): Boolean {
                    return config.canReadPhoneState()
                }
            }
            // There are two stages: init, then start inside init's success. The entry becomes 1
            // only after start succeeds, and a failure at either stage sets 0.
            windAds.init(application, windAdOptions, object : OnInitializationListener {
                override fun onInitializationFail(message: String?) {
                    EasyAds.logger.e("Sigmob初始化失败")
                    initResultMap["sigmob"] = 0
                    checkInitResult()
                }

                override fun onInitializationSuccess() {
                    // Debug mode is applied only after init succeeds, just before start.
                    windAds.isDebugEnable = config.isDebugMode
                    windAds.start(object : OnStartListener {
                        override fun onStartFail(message: String?) {
                            EasyAds.logger.e("Sigmob初始化失败")
                            initResultMap["sigmob"] = 0
                            checkInitResult()
                        }

                        override fun onStartSuccess() {
                            EasyAds.logger.d("Sigmob始化成功，appId = ${adn!!.appId}，appKey = ${adn!!.appKey}")
                            initResultMap["sigmob"] = 1
                            checkInitResult()
                        }
                    })
                }
            })
        }
    }

    /**
     * Returns -1 for a name that was never registered, which is the same value as pending. Callers
     * cannot tell an unknown network from one still starting.
     */
    fun getInitState(adnName: String): Int {
        return initResultMap[adnName] ?: -1
    }

    /**
     * Stores its arguments first so the routines and callbacks can read them. Each early return
     * sets final state 0 and calls the callback synchronously on the caller's thread, unlike
     * checkInitResult's delayed post to the main thread.
     */
    override fun initialize(
        application: Application,
        config: EasyAdsConfig,
        data: EasyAdsData,
        callback: InitCallback
    ) {
        this.config = config
        this.data = data
        this.application = application
        this.initCallback = callback
        if (!EasyAds.isADNSdkExists("pangle")) {
            EasyAds.logger.e("初始化未完成，穿山甲SDK未接入")
            setFinalInitState(0)
            callback.onInitComplete(false)
            return
        }
        // Checked before anything dereferences data.media. Both this check and the enabled check
        // must pass before any network routine can run.
        if (data.media == null) {
            EasyAds.logger.e("初始化未完成，未设置GroMore穿山甲应用信息")
            setFinalInitState(0)
            callback.onInitComplete(false)
            return
        }
        if (!data.media.enabled) {
            EasyAds.logger.e("初始化未完成，GroMore穿山甲应用未启用")
            setFinalInitState(0)
            callback.onInitComplete(false)
            return
        }

        // Besides the log comparison, this value is passed to getGroMoreLocalConfig together with
        // the media appId.
        val currentVersion = "6.8.0.9"
        val compiledVersion = EasyAds.getBuildFieldValue("PANGLE_SDK_VERSION")
        if (currentVersion != compiledVersion) {
            EasyAds.logger.w("穿山甲SDK当前版本与编译版本不一致，当前 = $currentVersion，编译 = $compiledVersion")
        } else {
            EasyAds.logger.d("穿山甲SDK版本：$currentVersion")
        }
        val mediationConfig = MediationConfig.Builder().setOpensdkVer(
            config.opensdkVer()
        ).setWxAppId(config.wxAppId)
        // setWxInstalled is called only when config knows the answer. A null value leaves the
        // builder's default.
        if (config.isWxInstalled != null) {
            mediationConfig.setWxInstalled(config.isWxInstalled == true)
        }
        // A local config string that JSONObject cannot parse is logged. Initialization then
        // continues without a custom local config.
        try {
            val localConfig = config.getGroMoreLocalConfig(data.media.appId, currentVersion)
            if (localConfig != null) {
                mediationConfig.setCustomLocalConfig(JSONObject(localConfig))
                EasyAds.logger.d("GroMore获取本地配置成功")
            } else {
                EasyAds.logger.w("GroMore未导入本地配置")
            }
        } catch (e: Exception) {
            EasyAds.logger.e("GroMore本地配置解析错误：${e.message}")
        }
        val builder =
            TTAdConfig.Builder().appId(data.media.appId)
                .supportMultiProcess(config.supportMultiProcess())
                .directDownloadNetworkType().useMediation(true)
                .debug(EasyAds.logger.enabled)
                .setMediationConfig(mediationConfig.build())
        // The controller's answers read config each time they are called.
        builder.customController(object : TTCustomController() {
            override fun alist(): Boolean = config.canReadAppList()

            override fun getAndroidId(): String? = config.androidId
            override fun getDevImei(): String? = config.imei
            override fun getDevOaid(): String? = config.oaid
            override fun getMacAddress(): String? = config.macAddress

            // Personal ads are limited when they are disabled in config. OAID use is always
            // answered false here.
            override fun getMediationPrivacyConfig(): IMediationPrivacyConfig =
                object : MediationPrivacyConfig() {
                    override fun isLimitPersonalAds(): Boolean = !config.isPersonalAdsEnabled
                    override fun isProgrammaticRecommend(): Boolean =
                        config.isProgrammaticAdsEnabled

                    override fun isCanUseOaid(): Boolean {
                        return false
                    }
                }

            // Returns null when config has no location. Otherwise the provider captures that
            // location object.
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
            // Wifi state is granted by the MAC-address flag.
            override fun isCanUseWifiState(): Boolean = config.canReadMacAddress()
            override fun isCanUseWriteExternal(): Boolean = config.canUseStorage()

        })
        // Dumps the privacy and display flags once per initialize, before the asynchronous work
        // starts.
        EasyAds.logger.d("=========== 配置信息 ================")
        EasyAds.logger.d("读取手机状态：${config.canReadPhoneState()}")
        EasyAds.logger.d("读取地理位置：${config.canReadLocation()}")
        EasyAds.logger.d("读取应用列表：${config.canReadAppList()}")
        EasyAds.logger.d("读取AndroidID：${config.canUseAndroidId()}")
        EasyAds.logger.d("存储：${config.canUseStorage()}")
        EasyAds.logger.d("读取MAC地址：${config.canReadMacAddress()}")
        EasyAds.logger.d("个性化广告：${config.isPersonalAdsEnabled}")
        EasyAds.logger.d("程序化化广告：${config.isProgrammaticAdsEnabled}")
        EasyAds.logger.d("摇一摇：${config.shakable()}")
        EasyAds.logger.d("调试模式：${config.isDebugMode}")
        EasyAds.logger.d("=========== 配置信息 ================")
        // Everything below runs on a worker, so initialize returns right after queuing it.
        ThreadPoolUtils.execute {
            // Wait up to one second for the OAID to become available
            val start = System.currentTimeMillis()
            // Polls every 50 ms and stops at the first non-blank OAID or after about one second,
            // whichever comes first. For example, an OAID ready at 180 ms ends the wait at the
            // next check. Pangle is started either way.
            while (System.currentTimeMillis() - start < 1000L && config.oaid.isNullOrBlank()) {
                Thread.sleep(50L)
            }
            // pangle is marked pending before the other routines are launched, so checkInitResult
            // cannot settle until Pangle has answered.
            initResultMap["pangle"] = -1
            // TTAdSdk.init and start run on the background pool. The network routines below are
            // launched without waiting for them.
            ThreadPoolUtils.executeBackground {
                TTAdSdk.init(application, builder.build())
                TTAdSdk.start(object : TTAdSdk.Callback {
                    override fun fail(code: Int, msg: String?) {
                        EasyAds.logger.e("穿山甲初始化失败")
                        initResultMap["pangle"] = 0
                        checkInitResult()
                    }

                    override fun success() {
                        EasyAds.logger.d("穿山甲初始化成功，appId = ${data.media.appId}")
                        initResultMap["pangle"] = 1
                        checkInitResult()
                    }

                })
            }
            // Each routine registers its own pending entry at call time. When this list has run,
            // all seven keys are present in initResultMap.
            initBdSdk()
            initKsSdk()
            initGdtSdk()
            initBeiZiSdk()
            initMintegralSdk()
            initSigmobSdk()
        }
    }

    /**
     * A presence test only: loading the class by name succeeds when the adapter is linked in. Any
     * Throwable, such as ClassNotFoundException or a LinkageError, counts as absent.
     */
    internal fun isBdAdapterExists(): Boolean {
        return try {
            Class.forName("com.bytedance.msdk.adapter.baidu.BaiduAdapterConfiguration")
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Same class-presence test, for the gdt adapter configuration.
     */
    internal fun isGdtAdapterExists(): Boolean {
        return try {
            Class.forName("com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration")
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Same class-presence test, for the ks adapter configuration.
     */
    internal fun isKsAdapterExists(): Boolean {
        return try {
            Class.forName("com.bytedance.msdk.adapter.ks.KsAdapterConfiguration")
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Same class-presence test, for the mintegral adapter configuration.
     */
    internal fun isMintegralAdapterExists(): Boolean {
        return try {
            Class.forName("com.bytedance.msdk.adapter.mintegral.MintegralAdapterConfiguration")
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Same class-presence test, for the sigmob adapter configuration.
     */
    internal fun isSigmobAdapterExists(): Boolean {
        return try {
            Class.forName("com.bytedance.msdk.adapter.sigmob.SigmobAdapterConfiguration")
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Writes under the GroMore key that canShow reads back for its interval check. The time
     * defaults to the current time.
     */
    fun saveDisplayTime(adType: String, time: Long = System.currentTimeMillis()) {
        ShowHistory.setDisplayTime("GroMore", adType, time)
    }

    /**
     * Each rejection calls onLoadFail(null) before returning false, so the listener hears of it
     * even though no ad was loaded.
     */
    private fun canShow(adType: String, option: AdOption<*>): Boolean {
        // Depends on the inherited result that checkInitResult or initialize set.
        if (!isInitSuccess()) {
            EasyAds.logger.w("未初始化或初始化失败，无法请求广告")
            option.listener?.onLoadFail(null)
            return false
        }
        // forceShow bypasses only this global switch. The history limits below still apply unless
        // ignoreLimit is set.
        if (!config.canShowAd() && !option.forceShow) {
            EasyAds.logger.w("[${adType}]广告未请求，不支持显示")
            option.listener?.onLoadFail(null)
            return false
        }
        val lastDisplayTime =
            ShowHistory.getDisplayTime("GroMore", adType)
        // The interval, daily maximum and today's count are all looked up per adType, so each
        // orientation key keeps separate limits.
        val minShowInterval = EasyAds.getShowInterval(adType) // 单位 毫秒
        val maxDailyDisplayTimes = EasyAds.getDailyMaxTimes(adType)
        val todayDisplayTimes =
            ShowHistory.getDailyDisplayTimes("GroMore", adType)
        // A negative daily maximum means there is no cap. Otherwise the request is rejected once
        // today's count reaches the maximum: with a max of 5, a count of 4 passes and 5 is
        // rejected. The interval is in milliseconds: with 30000, a last display 10 s ago is
        // rejected. A negative interval always rejects.
        if (!option.ignoreLimit && ((maxDailyDisplayTimes in 0..todayDisplayTimes) || (System.currentTimeMillis() - lastDisplayTime) < minShowInterval || minShowInterval < 0)) {
            // The timestamp formatting is skipped entirely when logging is disabled.
            // minShowInterval / 1000 is integer division, so 1500 ms is logged as 1.
            if (EasyAds.logger.enabled) {
                EasyAds.logger.i("[${adType}]未达显示要求。今日已展示：${todayDisplayTimes}，最大展示：${maxDailyDisplayTimes}，上次展示：${
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.CHINA
                    ).format(lastDisplayTime)
                }，最小间隔：${minShowInterval / 1000}秒")
            }
            option.listener?.onLoadFail(null)
            return false
        } else if (EasyAds.logger.enabled) {
            EasyAds.logger.i("今日已展示：${todayDisplayTimes}，最大展示：${maxDailyDisplayTimes}，上次展示：${
                SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA
                ).format(lastDisplayTime)
            }，最小间隔：${minShowInterval / 1000}秒")
        }
        return true
    }

    override fun showBanner(
        activity: ComponentActivity, container: ViewGroup,
        option: BannerAdOption
    ) {
        if (!canShow("banner", option)) return
        return
    }

    override fun showFeed(
        activity: ComponentActivity, container: ViewGroup,
        option: FeedAdOption
    ) {
        // Uses the feed key. GMFeedAd receives this provider and the container along with the
        // option.
        if (!canShow("feed", option)) return
        GMFeedAd(activity, container, this, option).load()
    }

    override fun showFullVideo(
        activity: ComponentActivity,
        option: FullVideoAdOption
    ) {
        // The key depends on orientation, so vertical and landscape full-video ads keep separate
        // counts and intervals.
        if (!canShow(
                if (option.vertical) "full_video_vertical" else "full_video_landscape", option
            )
        ) return
        GMFullVideoAd(activity, this, option).load()
    }

    override fun showInterstitial(
        activity: ComponentActivity, option: InterstitialAdOption
    ) {
        // Orientation selects interstitial_vertical or interstitial_landscape, so each has its own
        // limits.
        if (!canShow(
                if (option.vertical) "interstitial_vertical" else "interstitial_landscape", option
            )
        ) return
        GMInterstitialAd(activity, this, option).load()
    }

    override fun showReward(
        activity: ComponentActivity, option: RewardAdOption
    ) {
        // With vertical set, the key is reward_vertical; otherwise it is reward_landscape.
        if (!canShow(if (option.vertical) "reward_vertical" else "reward_landscape", option)) return
        GMRewardAd(activity, this, option).load()
    }

    override fun showSplash(
        activity: ComponentActivity, container: ViewGroup,
        option: SplashAdOption
    ) {
        // A rejected splash also calls option.onFinish(false), after canShow has already called
        // onLoadFail(null), so the splash flow still ends.
        if (!canShow("splash", option)) {
            option.onFinish(false)
            return
        }
        GMSplashAd(activity, container, this, option).load()
    }
}
