package org.nordaren.easyads

import android.app.Application
import android.util.Log
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.nordaren.easyads.base.BaseAdProvider
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.bean.EasyAdsData
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.normal.AdnAdProvider
import org.nordaren.easyads.normal.AdnInitCallback
import org.nordaren.easyads.option.AdOption
import org.nordaren.easyads.option.BannerAdOption
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption
import org.nordaren.easyads.utils.ThreadPoolUtils

/**
 * Entry point of the ad module.
 *
 * [init] starts GroMore (Pangle mediation, with the custom network adapters) when the ad data has
 * a GroMore media, and every directly requested ("normal") network of the ad data. The show calls
 * use GroMore once it is up; otherwise the normal networks in order of priority, the next one when
 * one fails. Before anything is requested the app's canShowAd() (unless the option's forceShow)
 * and the per-type interval and daily cap (unless ignoreLimit) are checked. Listeners hear the
 * events on the main thread; a request that cannot be served ends in onLoadFail (and, for a
 * splash, onFinish(false)). The show calls may come from any thread; they run on the main thread.
 *
 * A provider is loaded by name only when its SDK is present, so an app may leave SDKs out.
 */
object EasyAds {
    private const val TAG = "EasyAds"
    private const val GROMORE_PROVIDER = "org.nordaren.easyads.gm.GroMoreAdProvider"
    /**
     * Network name to provider class, loaded by name. A key must also be in sdkClasses, or the
     * network is rejected as if its SDK were missing.
     */
    private val normalProviderClasses = mapOf(
        "ks" to "org.nordaren.easyads.normal.ks.KsAdProvider",
        "beizi" to "org.nordaren.easyads.normal.bz.BeiZiAdProvider",
        "pangle" to "org.nordaren.easyads.normal.csj.PangleAdProvider"
    )
    /**
     * One class per SDK, used only to test whether that SDK is in the app.
     */
    private val sdkClasses = mapOf(
        "pangle" to "com.bytedance.sdk.openadsdk.TTAdSdk",
        "baidu" to "com.baidu.mobads.sdk.api.AdSettings",
        "gdt" to "com.qq.e.comm.managers.GDTAdSdk",
        "ks" to "com.kwad.sdk.api.KsAdSDK",
        "beizi" to "com.beizi.fusion.BeiZis",
        "mintegral" to "com.mbridge.msdk.out.MBridgeSDKFactory",
        "sigmob" to "com.sigmob.windad.WindAds"
    )
    /**
     * Presence answers are kept for the life of the process. getOrPut may run Class.forName twice
     * under contention, which gives the same answer.
     */
    private val sdkExists = ConcurrentHashMap<String, Boolean>()

    /**
     * Warnings and errors are always written; only debug and info lines depend on enabled.
     */
    class Logger {
        /** Debug and info lines are written only while enabled. */
        @Volatile
        var enabled = false

        fun d(msg: String) {
            if (enabled) Log.d(TAG, msg)
        }

        fun i(msg: String) {
            if (enabled) Log.i(TAG, msg)
        }

        fun w(msg: String) {
            Log.w(TAG, msg)
        }

        fun e(msg: String) {
            Log.e(TAG, msg)
        }
    }

    val logger = Logger()

    val executor: Executor
        get() = ThreadPoolUtils.executor

    /**
     * NONE before any run, INITIALIZING while networks report, DONE after finishInit, successful
     * or not.
     */
    private const val STATE_NONE = 0
    private const val STATE_INITIALIZING = 1
    private const val STATE_DONE = 2

    @Volatile
    private var state = STATE_NONE

    @Volatile
    private var initSuccess = false

    @Volatile
    private var provider: BaseAdProvider? = null

    private val normalProviders = CopyOnWriteArrayList<AdnAdProvider>()

    /** The resolved config, once [init] ran. */
    @Volatile
    var config: EasyAdsConfig? = null
        private set

    /** The ad data [init] was given. */
    @Volatile
    var data: EasyAdsData? = null
        private set

    /** The GroMore provider, when the ad data has a GroMore media. */
    val adProvider: BaseAdProvider?
        @JvmName("adProviderRef") get() = provider

    fun getAdProvider(): BaseAdProvider? = provider

    /**
     * Initialises the networks. data falls back to config.getAdData(). Does nothing when
     * config.canInit() is false, or while an init runs or after one succeeded (a failed one may be
     * repeated). callback hears the result on the main thread: true when GroMore or any normal
     * network is up.
     */
    @JvmOverloads
    @Synchronized
    fun init(application: Application, config: CustomAdConfig, data: EasyAdsData? = null, callback: InitCallback? = null) {
        // @Synchronized serialises concurrent calls. Only DONE with a failure lets a new run
        // through.
        if (state == STATE_INITIALIZING || (state == STATE_DONE && initSuccess)) return
        if (!config.canInit()) {
            logger.w("当前不允许初始化广告")
            return
        }
        val easyAdsConfig = EasyAdsConfig(application, config)
        // Logging is switched on for debuggable builds and never switched off here.
        if (easyAdsConfig.isDebugMode) logger.enabled = true
        // Must come before any limit check, since ShowHistory throws until it has its prefs.
        ShowHistory.init(application)
        val adData = data ?: config.getAdData()
        this.config = easyAdsConfig
        this.data = adData
        // A repeated run starts from nothing, so providers from a failed run are dropped.
        provider = null
        normalProviders.clear()
        initSuccess = false
        // No ad data ends the run as DONE and failed, so init may be called again with data.
        if (adData == null) {
            logger.e("初始化未完成，未设置广告数据")
            finishInit(false, callback)
            return
        }
        // Set before any provider starts, so a second init returns at the guard.
        state = STATE_INITIALIZING
        // The OAID may take a while (GroMore waits up to 1 s for it), so it is fetched off this
        // thread.
        executor.execute { easyAdsConfig.oaid = config.getOaid() }

        // Apps without adnName are neither started nor counted.
        val normalApps = adData.apps.orEmpty().filter { it.adnName != null }
        val gmProvider = if (adData.media != null) createGroMoreProvider() else null
        // One count per normal app plus one for GroMore. Each must report exactly once, or
        // finishInit never runs and state stays INITIALIZING.
        val pending = AtomicInteger(normalApps.size + (if (gmProvider != null) 1 else 0))
        val anySuccess = AtomicBoolean(false)
        // May run on any thread. anySuccess is set before the decrement, so the last reporter sees
        // every success.
        val onOneDone = { success: Boolean ->
            if (success) anySuccess.set(true)
            if (pending.decrementAndGet() == 0) finishInit(anySuccess.get(), callback)
        }
        // Zero when there are no named apps and no GroMore provider, e.g. a media is set but the
        // Pangle SDK is absent.
        if (pending.get() == 0) {
            logger.e("初始化未完成，没有可用的广告平台")
            finishInit(false, callback)
            return
        }
        if (gmProvider != null) {
            // Set before its init ends; useGroMore still waits for isInitSuccess().
            provider = gmProvider
            gmProvider.initialize(application, easyAdsConfig, adData, InitCallback { onOneDone(it) })
        }
        normalApps.forEach { app ->
            val adnProvider = createNormalProvider(application, easyAdsConfig, app)
            if (adnProvider == null) {
                // An unsupported network counts as a failed report, so the count still reaches
                // zero.
                onOneDone(false)
                return@forEach
            }
            adnProvider.init(object : AdnInitCallback {
                override fun onInitComplete(provider: AdnAdProvider, success: Boolean) {
                    // Only networks that came up are kept for show requests.
                    if (success) normalProviders.add(provider)
                    onOneDone(success)
                }
            })
        }
    }

    /**
     * The state is written before the callback is posted, so the callback already sees isReady()
     * true.
     */
    private fun finishInit(success: Boolean, callback: InitCallback?) {
        initSuccess = success
        state = STATE_DONE
        ThreadPoolUtils.runOnMainThread { callback?.onInitComplete(success) }
    }

    private fun createGroMoreProvider(): BaseAdProvider? {
        // GroMore runs on the Pangle SDK, so without it the normal networks are used alone.
        if (!isADNSdkExists("pangle")) {
            logger.e("穿山甲SDK未接入，不使用GroMore")
            return null
        }
        return try {
            // The class needs a public no-argument constructor.
            Class.forName(GROMORE_PROVIDER).getDeclaredConstructor().newInstance() as BaseAdProvider
        } catch (e: Throwable) {
            logger.e("GroMore加载失败：${e.message}")
            null
        }
    }

    private fun createNormalProvider(application: Application, config: EasyAdsConfig, app: NormalAdApp): AdnAdProvider? {
        val className = normalProviderClasses[app.adnName]
        // adnName is non-null here because of the filter in init.
        if (className == null || !isADNSdkExists(app.adnName!!)) {
            logger.w("不支持的广告平台或SDK未接入：${app.adnName}")
            return null
        }
        return try {
            // Each normal provider needs a constructor taking (Application, EasyAdsConfig,
            // NormalAdApp).
            Class.forName(className)
                .getDeclaredConstructor(Application::class.java, EasyAdsConfig::class.java, NormalAdApp::class.java)
                .newInstance(application, config, app) as AdnAdProvider
        } catch (e: Throwable) {
            logger.e("${app.adnName}加载失败：${e.message}")
            null
        }
    }

    /**
     * Whether [init] has finished (successfully or not).
     */
    fun isReady(): Boolean = state == STATE_DONE

    /**
     * Whether [init] has finished and some network is up.
     */
    fun isInitSuccess(): Boolean = state == STATE_DONE && initSuccess

    /**
     * The app's current answer to "may ads be shown" (false before [init]).
     */
    fun canShowAd(): Boolean = config?.canShowAd() ?: false

    /**
     * Whether the network's SDK is in the app: "pangle", "baidu", "gdt", "ks", "beizi",
     * "mintegral", "sigmob".
     */
    fun isADNSdkExists(name: String): Boolean {
        // Unknown names answer false and are not cached.
        val className = sdkClasses[name] ?: return false
        return sdkExists.getOrPut(name) {
            try {
                Class.forName(className)
                true
            } catch (_: Throwable) {
                false
            }
        }
    }

    /**
     * A field of the module's BuildConfig (the SDK versions it was built against), "" if absent.
     */
    fun getBuildFieldValue(key: String): String {
        // Looks the constant up by field name, e.g. "KS_SDK_VERSION" gives "3.3.0".
        return try {
            BuildConfig::class.java.getField(key).get(null)?.toString() ?: ""
        } catch (_: Throwable) {
            ""
        }
    }

    /**
     * Minimum time between two shows of the ad type, in ms (0 when not configured); negative
     * means the type is never shown.
     */
    fun getShowInterval(adType: String): Long = data?.showIntervals?.get(adType) ?: 0L

    /**
     * Most shows of the ad type per day; negative (the default) means no cap.
     */
    fun getDailyMaxTimes(adType: String): Int = data?.dailyMaxTimes?.get(adType) ?: -1

    /**
     * The interval and daily-cap rule for one network and ad type, as GroMore applies it.
     */
    internal fun isWithinLimit(adn: String, adType: String): Boolean {
        val interval = getShowInterval(adType)
        val max = getDailyMaxTimes(adType)
        // A negative interval blocks the type entirely.
        if (interval < 0) return false
        // Example: max 3 with 3 shows today gives 3 in 0..3, blocked. max -1 never falls in the
        // range (no cap); max 0 always does.
        if (max in 0..ShowHistory.getDailyDisplayTimes(adn, adType)) return false
        // Example: interval 30000 and a last show 20 s ago gives 20000 < 30000, blocked. A type
        // never shown has time 0 and passes.
        return System.currentTimeMillis() - ShowHistory.getDisplayTime(adn, adType) >= interval
    }

    fun showSplash(activity: ComponentActivity, container: ViewGroup, option: SplashAdOption) {
        // Re-enters itself on the main thread, so every later step runs there.
        if (!ThreadPoolUtils.isMainThread()) {
            ThreadPoolUtils.runOnMainThread { showSplash(activity, container, option) }
            return
        }
        // Once GroMore is up it serves every request and makes its own checks.
        if (useGroMore()) {
            provider!!.showSplash(activity, container, option)
            return
        }
        // Gives the networks and fail() a non-null listener to report to.
        if (option.listener == null) option.listener = SimpleAdListener()
        // A splash that cannot be served also ends with onFinish(false), so the app can leave the
        // splash screen. The elvis branch runs only when showNormal returns null.
        showNormal("splash", option, { option.onFinish(false) }) { adn, result ->
            adn.showSplash(activity, container, option, SplashListener { ad, success -> result.onLoadResult(ad, success) })
        } ?: provider?.showSplash(activity, container, option)
    }

    fun showFeed(activity: ComponentActivity, container: ViewGroup, option: FeedAdOption) {
        if (!ThreadPoolUtils.isMainThread()) {
            ThreadPoolUtils.runOnMainThread { showFeed(activity, container, option) }
            return
        }
        if (useGroMore()) {
            provider!!.showFeed(activity, container, option)
            return
        }
        if (option.listener == null) option.listener = SimpleAdListener()
        showNormal("feed", option, {}) { adn, result ->
            adn.showFeed(activity, container, option, result)
        } ?: provider?.showFeed(activity, container, option)
    }

    fun showBanner(activity: ComponentActivity, container: ViewGroup, option: BannerAdOption) {
        if (!ThreadPoolUtils.isMainThread()) {
            ThreadPoolUtils.runOnMainThread { showBanner(activity, container, option) }
            return
        }
        if (useGroMore()) {
            provider!!.showBanner(activity, container, option)
            return
        }
        if (option.listener == null) option.listener = SimpleAdListener()
        showNormal("banner", option, {}) { adn, result ->
            adn.showBanner(activity, container, option, result)
        } ?: provider?.showBanner(activity, container, option)
    }

    fun showInterstitial(activity: ComponentActivity, option: InterstitialAdOption) {
        if (!ThreadPoolUtils.isMainThread()) {
            ThreadPoolUtils.runOnMainThread { showInterstitial(activity, option) }
            return
        }
        if (useGroMore()) {
            provider!!.showInterstitial(activity, option)
            return
        }
        if (option.listener == null) option.listener = SimpleAdListener()
        // These keys must match those in the ad data's showIntervals and dailyMaxTimes.
        val adType = if (option.vertical) "interstitial_vertical" else "interstitial_landscape"
        showNormal(adType, option, {}) { adn, result ->
            adn.showInterstitial(activity, option, result)
        } ?: provider?.showInterstitial(activity, option)
    }

    fun showFullVideo(activity: ComponentActivity, option: FullVideoAdOption) {
        if (!ThreadPoolUtils.isMainThread()) {
            ThreadPoolUtils.runOnMainThread { showFullVideo(activity, option) }
            return
        }
        if (useGroMore()) {
            provider!!.showFullVideo(activity, option)
            return
        }
        if (option.listener == null) option.listener = SimpleAdListener()
        val adType = if (option.vertical) "full_video_vertical" else "full_video_landscape"
        showNormal(adType, option, {}) { adn, result ->
            adn.showFullVideo(activity, option, result)
        } ?: provider?.showFullVideo(activity, option)
    }

    fun showReward(activity: ComponentActivity, option: RewardAdOption) {
        if (!ThreadPoolUtils.isMainThread()) {
            ThreadPoolUtils.runOnMainThread { showReward(activity, option) }
            return
        }
        if (useGroMore()) {
            provider!!.showReward(activity, option)
            return
        }
        // A reward request needs a RewardAdListener, not a SimpleAdListener.
        if (option.listener == null) option.listener = object : RewardAdListener {}
        val adType = if (option.vertical) "reward_vertical" else "reward_landscape"
        showNormal(adType, option, {}) { adn, result ->
            adn.showReward(activity, option, result)
        } ?: provider?.showReward(activity, option)
    }

    /**
     * A provider that is still starting or has failed does not count as up.
     */
    private fun useGroMore(): Boolean = provider?.isInitSuccess() == true

    /**
     * Requests the ad from the normal networks, best priority first, the next one after a failure.
     * Returns null (and does nothing) when no normal network is up but a GroMore provider exists,
     * so GroMore reports the failure itself.
     */
    private fun showNormal(
        adType: String,
        option: AdOption<*>,
        onAllFailed: () -> Unit,
        request: (AdnAdProvider, AdLoadListener) -> Unit
    ): Unit? {
        // Leaves the request to the GroMore provider, which is not up, so it reports the failure
        // itself.
        if (normalProviders.isEmpty() && provider != null) return null
        // onLoadFail comes before onAllFailed, both on the main thread.
        val fail = { ad: IAd? ->
            ThreadPoolUtils.runOnMainThread {
                option.listener?.onLoadFail(ad)
                onAllFailed()
            }
        }
        // Read once, because the volatile property could change between the null check and its
        // use.
        val config = config
        if (!isReady() || config == null || normalProviders.isEmpty()) {
            logger.w("[$adType]未初始化或初始化失败，无法请求广告")
            fail(null)
            return Unit
        }
        // forceShow skips only the app's switch; the limits are governed by ignoreLimit.
        if (!config.canShowAd() && !option.forceShow) {
            logger.w("[$adType]广告未请求，不支持显示")
            fail(null)
            return Unit
        }
        // The order comes from AdnAdProvider's own comparison, the priority order.
        val candidates = normalProviders.filter { option.ignoreLimit || isWithinLimit(it.adnName(), adType) }.sorted()
        if (candidates.isEmpty()) {
            logger.i("[$adType]未达显示要求")
            fail(null)
            return Unit
        }
        requestNext(candidates, 0, null, fail, request)
        return Unit
    }

    private fun requestNext(
        candidates: List<AdnAdProvider>,
        index: Int,
        lastAd: IAd?,
        fail: (IAd?) -> Unit,
        request: (AdnAdProvider, AdLoadListener) -> Unit
    ) {
        // Every candidate failed; the last network's ad, if any, goes to onLoadFail.
        if (index >= candidates.size) {
            fail(lastAd)
            return
        }
        // A network that answers twice is heard once.
        val answered = AtomicBoolean(false)
        // Each attempt starts on the main thread, even when the previous answer came from another
        // thread.
        ThreadPoolUtils.runOnMainThread {
            request(candidates[index], AdLoadListener { ad, success ->
                if (!answered.compareAndSet(false, true) || success) return@AdLoadListener
                logger.w("${candidates[index].adnName()}请求失败，尝试下一个")
                // A failed ad is destroyed unless it is the last one, which is handed to
                // onLoadFail instead.
                if (index + 1 < candidates.size) ad?.destroy()
                requestNext(candidates, index + 1, if (index + 1 < candidates.size) null else ad, fail, request)
            })
        }
    }
}
