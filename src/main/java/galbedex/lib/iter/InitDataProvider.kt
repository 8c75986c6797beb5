package galbedex.lib.iter

import com.tencent.mmkv.MMKV
import galbedex.lib.entity.InitResult
import org.nordaren.easyads.CustomAdConfig

/**
 * What the app gives MKMP.initialize.
 */
interface InitDataProvider {
    /** The app's BuildConfig class (its static fields are read by AppUtils). */
    fun buildConfigClass(): Class<out Any>

    /** The store MKMP and AppUtils keep their data in. */
    fun mmkv(): MMKV

    /** Privacy switches and settings for the ad SDKs (MKMP.initEasyAds). */
    fun adConfig(): CustomAdConfig

    /** The pay methods the app supports. */
    fun supportPayMethods(): List<Int>

    /** The sections of app info to load (appUniversalInfo, appUpdateVersion, verOnMarket, …). */
    fun getAppInfoFiltering(): Set<String>

    /** Called on the main thread when initialization ends. */
    fun onInitComplete(result: InitResult)
}
