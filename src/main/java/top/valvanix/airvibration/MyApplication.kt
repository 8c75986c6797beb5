/*
 * Starts the app's SDKs when the process launches, and holds back the privacy-sensitive ones until
 * the user's policy consent is on record. onCreate stores the singleton, initializes MMKV and then
 * MKMP, whose provider supplies the per-package MMKV store and an ad configuration built by
 * getAdConfig. It then reads the "policy_shown" flag and replays onPolicyAgree if the flag is set,
 * which starts JPush, GeTui and Bugly. The ad configuration reads the shared agreePolicy and
 * wxOpenId fields live on each call, so changes to them reach the ad layer without rebuilding it.
 */
package top.valvanix.airvibration

import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.data.JPushCollectControl
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.PackageUtils
import com.github.dormedor.PayConstants
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.mob.MobCustomController
import com.mob.MobSDK
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import galbedex.lib.MKMP
import galbedex.lib.entity.Couple
import galbedex.lib.entity.InitResult
import galbedex.lib.entity.OtherHalfInfo
import galbedex.lib.iter.InitDataProvider
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.utils.AppUtils
import galbedex.lib.utils.SysInfoUtil
import org.nordaren.easyads.CustomAdConfig
import org.nordaren.easyads.bean.EasyAdsData
import org.nordaren.easyads.bean.GeoInfo
import java.nio.charset.Charset.defaultCharset
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MyApplication : Application() {
    private var isMobInited = false
    /**
     * Null until MKMP calls onInitComplete from the provider passed in onCreate.
     */
    var mkmpInitResult: InitResult? = null
    /**
     * Restored from "policy_shown" in onCreate and set true by onPolicyAgree; the ad config's
     * consent checks read it on every call.
     */
    var agreePolicy = false
    /**
     * 是否已显示过启动页广告
     */
    var enterSplashAdShown = false
    val executor: ExecutorService = Executors.newCachedThreadPool()
    var halfInfo: OtherHalfInfo? = null
    var couple: Couple? = null
    /**
     * Returned unchanged by the ad config's getWxOpenId; null until something assigns it.
     */
    var wxOpenId: String? = null

    companion object {
        val gson = Gson()
        private lateinit var autoKeyMmkv: MMKV

        private var inst: MyApplication? = null

        /**
         * Throws NullPointerException through !! if read before onCreate assigns inst.
         */
        val instance: MyApplication
            get() = inst!!

        /**
         * The property getter already compiles to getInstance on the JVM, so this function gets
         * the JVM name getInstanceFun to avoid a signature clash; both return the same object.
         */
        @JvmName("getInstanceFun") fun getInstance(): MyApplication = instance

        //首次使用时创建，并开启键的自动过期（默认不过期）
        fun getAutoKeyMmkv(): MMKV {
            // The store is opened once and kept in the lateinit field, and later calls reuse it.
            if (!::autoKeyMmkv.isInitialized) {
                autoKeyMmkv = MMKV.mmkvWithID("auto_key_expire", MMKV.MULTI_PROCESS_MODE)
                autoKeyMmkv.enableAutoKeyExpire(0)
            }
            return autoKeyMmkv
        }
    }

    //开放接口通用配置
    private fun getAdConfig(): CustomAdConfig {
        //当前用户是否属于长期用户（自第一次启动时算起超过2小时）
        val firstRunTime = MKMP.getInstance().appFirstRunTimestamp()
        // Computed once when getAdConfig runs, so the returned config keeps this value. Example:
        // first run at 10:00 and config built at 12:30 gives 9,000,000 ms > 7,200,000, so true; a
        // timestamp of 0 gives false.
        val isLongTerm =
            firstRunTime > 0 && System.currentTimeMillis() - firstRunTime > 7200000

        // Overrides that return super keep the interface defaults; the rest tie data access to
        // consent or to usage time.
        return object : CustomAdConfig {
            override fun shakable(): Boolean? {
                return super.shakable()
            }

            override fun supportMultiProcess(): Boolean? {
                return super.supportMultiProcess()
            }

            override fun isWxInstalled(): Boolean {
                return AppUtils.isWXInstalled(this@MyApplication)
            }

            override fun isProgrammaticAdsEnabled(): Boolean? {
                return super.isProgrammaticAdsEnabled()
            }

            override fun isPersonalAdsEnabled(): Boolean {
                // Long-term users always get true; otherwise the stored "personal_ads_enabled"
                // flag decides, and it defaults to true when absent.
                return isLongTerm || getMMKV().decodeBool("personal_ads_enabled", true)
            }

            override fun canReadAppList(): Boolean {
                // App list, MAC address and Android ID follow consent, while phone state and
                // location follow isLongTerm instead.
                return agreePolicy
            }

            override fun canUseStorage(): Boolean? {
                return super.canUseStorage()
            }

            override fun canReadPhoneState(): Boolean {
                return isLongTerm
            }

            override fun canReadMacAddress(): Boolean {
                return agreePolicy
            }

            override fun getMacAddress(): String? {
                return super.getMacAddress()
            }

            override fun canUseAndroidId(): Boolean {
                return agreePolicy
            }

            override fun getAndroidId(): String? {
                return super.getAndroidId()
            }

            override fun canReadLocation(): Boolean {
                return isLongTerm
            }

            override fun getCurrencyExRate(fromCurrency: String, toCurrency: String): Double? {
                return super.getCurrencyExRate(fromCurrency, toCurrency)
            }

            override fun getWxAppId(): String? {
                // Takes the appKey of the first open-platform entry whose platform is "WeiXin". It
                // falls back to appConfig's wxAppId, and the result is null when both are missing.
                return AppUtils.appInfo?.openPlatformApps?.firstOrNull { it.platform == "WeiXin" }?.appKey
                    ?: AppUtils.appConfig?.wxAppId
            }

            override fun getWxOpenId(): String? {
                return wxOpenId
            }

            override fun getImei(): String? {
                return super.getImei()
            }

            override fun getOaid(): String? {
                return super.getOaid()
            }

            override fun getLocation(): GeoInfo? {
                return super.getLocation()
            }

            override fun getInstallPackageInfoList(): List<PackageInfo>? {
                return super.getInstallPackageInfoList()
            }

            override fun getAdData(): EasyAdsData? {
                return super.getAdData()
            }

            override fun canShowAd(): Boolean? {
                return super.canShowAd()
            }

            override fun canInit(): Boolean {
                // Allows ad SDK initialization for VIP users, or whenever MKMP reports that ads
                // may be shown.
                return AppUtils.isVip || MKMP.getInstance().canShowAd()
            }

            override fun opensdkVer(): String {
                return BuildConfig.OPENSDK_VERSION
            }

            override fun getGroMoreLocalConfig(appId: String, sdkVersion: String): String? {
                return try {
                    // The asset name is built from appId, e.g. "123" gives
                    // "gromore_config_123.json". Any failure, such as a missing file, is logged
                    // and yields null.
                    assets.open("gromore_config_$appId.json").use {
                        // Bytes are decoded with the platform default charset.
                        it.readBytes().toString(defaultCharset())
                    }
                } catch (e: Throwable) {
                    Logger.w("MyApplication", "缺少相应版本的GroMore本地配置")
                    null
                }
            }
        }
    }

    private fun initBugly(isDebug: Boolean) {
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", isDebug)
        // The device id arrives through a callback, and only a non-null, non-empty id is passed to
        // Bugly.
        SysInfoUtil.getDevUniqueId(this) {
            if (it != null && it.isNotEmpty()) {
                CrashReport.setDeviceId(this, it)
            }
        }
        CrashReport.setDeviceModel(this, Build.MODEL)
        CrashReport.setIsDevelopmentDevice(this, isDebug)
    }

    private fun initGeTui() {
        // Scene, individuation, emergency and link-merge push, plus IMEI, IMSI and ICCID use, are
        // all switched off before initialize is called.
        PushManager.getInstance().setScenePush(this, false)
        PushManager.getInstance().setIndividuationPush(this, false)
        PushManager.getInstance().setEmergencyPush(this, false)
        PushManager.getInstance().setLinkMerge(this, false)
        PushManager.getInstance().setImeiEnable(this, false)
        PushManager.getInstance().setImsiEnable(this, false)
        PushManager.getInstance().setIccIdEnable(this, false)
        // SDK log lines are routed to Logger only in debuggable builds.
        if (isDebugMode()) {
            PushManager.getInstance().setDebugLogger(this) {
                Logger.i("GeTui_PUSH_LOG", it)
            }
        }
        PushManager.getInstance().initialize(this)
    }

    private fun initJPush() {
        // JPush wakeup, smart push, link merge, geofencing, IMEI/IMSI collection and app
        // termination are all disabled before init.
        JCollectionAuth.enableAutoWakeup(this, false)
        JPushInterface.setSmartPushEnable(this, false)
        JPushInterface.setLinkMergeEnable(this, false)
        JPushInterface.setGeofenceEnable(this, false)
        JPushInterface.setCollectControl(this, JPushCollectControl.Builder().imei(false).imsi(false).build())
        JCollectionAuth.enableAppTerminate(this, false)
        JPushInterface.setDebugMode(isDebugMode())
        JPushInterface.init(this)
    }

    fun deleteJPushAlias() {
        // Returns silently when there is no registration id or no user id. The server result is
        // only logged and never retried.
        val regId = JPushInterface.getRegistrationID(this) ?: return
        val userId = AppUtils.userId ?: return
        MKMP.getInstance().api().deleteJPushAlias(
            userId, regId,
            object : SimpleRespCallback {
                override fun onResponse(succeed: Boolean, code: Int, msg: String) {
                    Logger.d("Util", "删除JPush别名结果：$msg")
                }
            })
    }

    fun getMMKV(): MMKV {
        // Opens the per-package multi-process store on each call, which requires MMKV.initialize
        // from onCreate to have run first.
        return MMKV.mmkvWithID(packageName, MMKV.MULTI_PROCESS_MODE)
    }

    @Synchronized
    fun initMobSdk() {
        // Does nothing before consent or once an init has succeeded.
        if (!isMobInited && agreePolicy) {
            var mobApp = AppUtils.appConfig?.mobTechApp
            // Falls back to defaultMobApp when the configured key or secret is null or empty.
            if (TextUtils.isEmpty(mobApp?.appKey) || TextUtils.isEmpty(mobApp?.appSecret)) {
                mobApp = AppUtils.defaultMobApp
            }
            MobSDK.init(this, mobApp!!.appKey, mobApp.appSecret)
            isMobInited = true
        }
    }

    fun isDebugMode(): Boolean {
        return PackageUtils.isDebuggable(this)
    }

    override fun onCreate() {
        super.onCreate()
        // inst is assigned first so that instance works for anything the later initializations
        // call.
        inst = this
        // Must come before getMMKV, which both the provider below and the policy check rely on.
        MMKV.initialize(this)
        MKMP.getInstance().setLogEnabled(PackageUtils.isDebuggable(this))
        MKMP.getInstance().theme.isLightMode = true
        MKMP.getInstance().initialize(this, "YOUR_MKMP_APP_KEY", object : InitDataProvider {
            override fun buildConfigClass(): Class<out Any> {
                return BuildConfig::class.java
            }

            override fun mmkv(): MMKV {
                return this@MyApplication.getMMKV()
            }

            override fun adConfig(): CustomAdConfig {
                return this@MyApplication.getAdConfig()
            }

            override fun supportPayMethods(): List<Int> = PayConstants.SUPPORT_PAY_METHODS.toList()

            override fun getAppInfoFiltering(): Set<String> {
                return setOf("appUniversalInfo", "appUpdateVersion", "verOnMarket", "openPlatformApps", "customSplashAd", "ipGeoInfo", "adData")
            }

            override fun onInitComplete(result: InitResult) {
                mkmpInitResult = result
                Logger.d("MKMP-API", "初始化结果: $result")
            }
        })
        // decodeBool returns false for a missing key, so a fresh install starts without consent
        // and skips onPolicyAgree here.
        agreePolicy = getMMKV().decodeBool("policy_shown")
        if (agreePolicy) {
            onPolicyAgree()
        }
        // GeTui preInit runs on every start regardless of consent; the full initialize happens
        // only in initGeTui.
        PushManager.getInstance().preInit(this)
    }

    fun onPolicyAgree() {
        // The flag is set before the SDKs start so the ad config already sees consent. Persisting
        // "policy_shown" makes the next onCreate replay this method.
        agreePolicy = true
        initJPush()
        initGeTui()
        getMMKV().encode("policy_shown", true)
        val isDebug = isDebugMode()
        MKMP.getInstance().setDebugMode(isDebug)
        MKMP.getInstance().submitPolicyAgreed(false)
        // MobSDK is told consent was granted, with app-list and location data disabled; this does
        // not call initMobSdk.
        MobSDK.submitPolicyGrantResult(object : MobCustomController() {
            override fun isAppListDataEnable(): Boolean {
                return false
            }

            override fun isLocationDataEnable(): Boolean {
                return false
            }
        }, true)
        // Bugly starts last, reusing the debug flag computed above.
        initBugly(isDebug)
    }
}
