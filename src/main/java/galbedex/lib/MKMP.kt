package galbedex.lib

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.JsonObject
import com.talberix.ipgeo.MultiChannelIpGeoRequester
import com.tencent.mmkv.MMKV
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.InitResult
import galbedex.lib.iter.InitDataProvider
import galbedex.lib.net.Api
import galbedex.lib.net.impl.ApiImpl
import galbedex.lib.net.impl.BaseApi
import galbedex.lib.ui.MyActivityLifecycleCallback
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus
import org.nordaren.easyads.CustomAdConfig
import org.nordaren.easyads.EasyAds
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Entry point of the library: initialised once from Application.onCreate with the app key; holds the
 * backend client, the store, consent and ad gating.
 */
class MKMP private constructor() {
    /** Light or dark status bar text of the library's screens. */
    class Theme {
        var isLightMode = false
    }

    /** Ids of orders being paid, kept until they are settled. */
    inner class OrderCache {
        /**
         * Stored as a JSON array of strings; absent or blank means an empty set. Each call reads
         * the store afresh.
         */
        private fun load(): MutableSet<String> {
            val json = getMMKV().decodeString(KEY_PAYING_ORDER_IDS)
            return if (json.isNullOrBlank()) mutableSetOf()
            else api.gson().fromJson<Array<String>>(json, Array<String>::class.java).toMutableSet()
        }

        fun cachePayingOrderId(orderId: String) {
            val ids = load()
            // Writes only when the id is new; duplicates leave the store untouched.
            if (ids.add(orderId)) getMMKV().encode(KEY_PAYING_ORDER_IDS, api.gson().toJson(ids))
        }

        fun deletePayingOrderId(orderId: String) {
            val ids = load()
            // Writes only when the id was present.
            if (ids.remove(orderId)) getMMKV().encode(KEY_PAYING_ORDER_IDS, api.gson().toJson(ids))
        }
    }

    /**
     * Set by initialize; context() before then throws UninitializedPropertyAccessException.
     */
    private lateinit var app: Application
    lateinit var appInfoProvider: InitDataProvider
        private set
    var appKey: String = ""
        private set
    val theme = Theme()
    val orderCache = OrderCache()
    private val api = ApiImpl(this)
    private val ioExecutor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Posts on the main looper; loadAppData hands its results back through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var logEnabled = false
    var isDebugMode = false
        private set
    /**
     * Holds the latest requester; each locateIp replaces it.
     */
    private var ipGeoRequester: MultiChannelIpGeoRequester? = null

    /** Random id of this installation, made on first initialize. */
    val clientId: String?
        get() = if (::appInfoProvider.isInitialized) getMMKV().decodeString(KEY_CLIENT_ID) else null

    fun initialize(app: Application, appKey: String, provider: InitDataProvider) {
        // The provider must be in place before getMMKV, which asks it for the store.
        this.app = app
        this.appKey = appKey
        this.appInfoProvider = provider
        val mmkv = getMMKV()
        if (mmkv.decodeString(KEY_CLIENT_ID).isNullOrBlank()) {
            // 32 hex characters (a UUID without dashes), made once and then kept across launches.
            mmkv.encode(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", ""))
        }
        // decodeLong gives 0 for a missing key, so the first launch records the current time.
        if (mmkv.decodeLong(KEY_FIRST_RUN_TIMESTAMP) <= 0) {
            mmkv.encode(KEY_FIRST_RUN_TIMESTAMP, System.currentTimeMillis())
        }
        app.registerActivityLifecycleCallbacks(MyActivityLifecycleCallback(this))
        // The backend load runs off the main thread; initialize returns before it ends.
        runOnIoThread { loadAppData() }
    }

    /**
     * Loads app info (with the AES key and IV) and app config from the backend, stores them, posts
     * ACTION_ON_APP_INFO_UPDATED when the attempt ends (listeners re-read the stored info) and reports
     * the result to the provider on the main thread.
     */
    private fun loadAppData() {
        val filter = appInfoProvider.getAppInfoFiltering()
        val baseApi = api.baseApi
        // A blocking call, so this only runs on the IO executor.
        val resp = baseApi.execute("/api/init", baseApi.jsonBody(mapOf("keys" to filter.toList())))
        val data = resp.data
        val result = if (resp.success && data != null && data.isJsonObject) {
            try {
                val obj = data.asJsonObject
                // A missing key becomes ""; a JSON null here throws, and the attempt counts as
                // NETWORK_ERROR.
                baseApi.appAesKey = obj.get("aesKey")?.asString ?: ""
                baseApi.appAesIv = obj.get("aesIv")?.asString ?: ""
                // The backend's value replaces the local one only when it is a positive number;
                // null and 0 are ignored.
                obj.get("firstRunTimestamp")?.takeIf { !it.isJsonNull }?.asLong?.takeIf { it > 0 }?.let {
                    getMMKV().encode(KEY_FIRST_RUN_TIMESTAMP, it)
                }
                // Without appInfo, an empty object is parsed, so every AppInfo field keeps its
                // default.
                val appInfo = api.gson().fromJson(obj.get("appInfo") ?: JsonObject(), AppInfo::class.java)
                AppUtils.saveAppInfo(appInfo)
                // A failed config request does not fail init; the stored config is just left as it
                // was.
                val configResp = baseApi.execute("/api/getAppConfig", baseApi.jsonBody(emptyMap()))
                if (configResp.success && configResp.data != null) {
                    AppUtils.saveAppConfig(api.gson().fromJson(configResp.data, galbedex.lib.entity.AppConfig::class.java))
                }
                // A null ip means this device's public IP is located.
                if (filter.contains("ipGeoInfo")) {
                    locateIp(appInfo.ipGeoInfo?.ip)
                }
                InitResult.SUCCESS
            } catch (e: Exception) {
                log("init data unreadable: ${e.message}")
                InitResult.NETWORK_ERROR
            }
        } else if (resp.code == CODE_UNKNOWN_APP) {
            InitResult.INVALID_APP
        } else {
            InitResult.NETWORK_ERROR
        }
        log("init: $result (${resp.code} ${resp.msg})")
        // Runs on the main thread once per attempt, on failure too.
        mainHandler.post {
            EventBus.getDefault().post(ACTION_ON_APP_INFO_UPDATED)
            appInfoProvider.onInitComplete(result)
        }
    }

    /** Locates [ip] (or this device's public IP when null) through several channels; the majority wins. */
    private fun locateIp(ip: String?) {
        val requester = MultiChannelIpGeoRequester()
        ipGeoRequester = requester
        requester.listener = object : MultiChannelIpGeoRequester.OnResultChangeListener {
            override fun onResultChange() {
                // Results come most likely first; nothing changes while there are none.
                val geo = requester.getMostLikelyResults().firstOrNull() ?: return
                // An empty ip keeps the previous currentIp, but the city is always overwritten,
                // even with "".
                if (geo.ip.isNotEmpty()) AppUtils.currentIp = geo.ip
                AppUtils.currentIpCity = geo.city
            }
        }
        requester.request(app, ip ?: "", false)
    }

    fun api(): Api = api

    fun context(): Context = app

    /**
     * Asks the provider on every call, so it only works after initialize.
     */
    fun getMMKV(): MMKV = appInfoProvider.mmkv()

    fun runOnIoThread(block: () -> Unit) {
        ioExecutor.execute(block)
    }

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    fun setDebugMode(debug: Boolean) {
        isDebugMode = debug
    }

    internal fun log(msg: String) {
        if (logEnabled) Log.d("MKMP", msg)
    }

    /** First run of the app on this device, epoch ms (the backend's value when it knows an earlier one). */
    fun appFirstRunTimestamp(): Long = getMMKV().decodeLong(KEY_FIRST_RUN_TIMESTAMP)

    /** Records the user's answer to the privacy policy and reports it to the backend; [withdrawn] = consent taken back. */
    fun submitPolicyAgreed(withdrawn: Boolean) {
        // Stored before the report goes out; the result of the report is ignored.
        getMMKV().encode(KEY_POLICY_AGREED, !withdrawn)
        api.baseApi.enqueue("/api/submitPolicyAgreed", api.baseApi.jsonBody(mapOf("withdrawn" to withdrawn))) {}
    }

    /**
     * false until submitPolicyAgreed has run.
     */
    fun isPolicyAgreed(): Boolean = getMMKV().decodeBool(KEY_POLICY_AGREED, false)

    /** Ads only after consent, never for VIPs, and only when the backend's app info carries ad data. */
    fun canShowAd(): Boolean {
        return isPolicyAgreed() && !AppUtils.isVip && AppUtils.getAppInfo()?.adData != null
    }

    /**
     * (Re)initialises EasyAds with the provider's ad config and the backend's ad data; callers repeat
     * it until EasyAds.isReady() (EasyAds ignores calls while one runs or after one succeeded).
     * Where the app leaves canShowAd() to the default, EasyAds asks [canShowAd] (no ads for a VIP).
     */
    fun initEasyAds() {
        val config = appInfoProvider.adConfig()
        val gated = object : CustomAdConfig by config {
            // The app's own non-null answer wins; null falls back to this class's rule.
            override fun canShowAd(): Boolean? = config.canShowAd() ?: this@MKMP.canShowAd()
        }
        EasyAds.init(app, gated, AppUtils.getAppInfo()?.adData)
    }

    companion object {
        const val ACTION_ON_APP_INFO_UPDATED = "galbedex.lib.ACTION_ON_APP_INFO_UPDATED"
        const val ACTION_ON_RELOGIN_REQUIRED = "galbedex.lib.ACTION_ON_RELOGIN_REQUIRED"
        const val ACTION_ON_FORCED_TO_GO_OFFLINE = "galbedex.lib.ACTION_ON_FORCED_TO_GO_OFFLINE"
        private const val CODE_UNKNOWN_APP = 403
        private const val KEY_CLIENT_ID = "MKMP_client_id"
        private const val KEY_FIRST_RUN_TIMESTAMP = "MKMP_first_run_timestamp"
        private const val KEY_POLICY_AGREED = "MKMP_policy_agreed"
        private const val KEY_PAYING_ORDER_IDS = "MKMP_paying_order_ids"

        /**
         * Renamed so the property getter does not clash with the getInstance() function below.
         */
        @get:JvmName("instanceRef")
        val instance: MKMP by lazy { MKMP() }

        @JvmStatic
        fun getInstance(): MKMP = instance
    }
}
