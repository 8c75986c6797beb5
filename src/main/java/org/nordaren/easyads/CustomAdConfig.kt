package org.nordaren.easyads

import android.content.pm.PackageInfo
import org.nordaren.easyads.bean.EasyAdsData
import org.nordaren.easyads.bean.GeoInfo

/**
 * What the app allows and hands over to the ad networks. Every method has a default; a null
 * answer takes the module's default (see [EasyAdsConfig]). The privacy switches default to "not
 * allowed".
 */
interface CustomAdConfig {
    /** Shake-to-open ads; default false. */
    fun shakable(): Boolean? = null

    /** Landing pages in a separate process; default false. */
    fun supportMultiProcess(): Boolean? = null

    /** Null when unknown. */
    fun isWxInstalled(): Boolean? = null

    /** Programmatic ads; default true. */
    fun isProgrammaticAdsEnabled(): Boolean? = null

    /** Personalised ads; default true. */
    fun isPersonalAdsEnabled(): Boolean? = null

    /**
     * The privacy switches are plain Booleans, with no module default behind them, so false means
     * not allowed.
     */
    fun canReadAppList(): Boolean = false

    /** Default false. */
    fun canUseStorage(): Boolean? = null

    fun canReadPhoneState(): Boolean = false

    fun canReadMacAddress(): Boolean = false

    /**
     * Read only while canReadMacAddress() is true; the same holds for the Android ID, location and
     * app list.
     */
    fun getMacAddress(): String? = null

    fun canUseAndroidId(): Boolean = false

    fun getAndroidId(): String? = null

    fun canReadLocation(): Boolean = false

    fun getCurrencyExRate(fromCurrency: String, toCurrency: String): Double? = null

    fun getWxAppId(): String? = null

    fun getWxOpenId(): String? = null

    fun getImei(): String? = null

    fun getOaid(): String? = null

    fun getLocation(): GeoInfo? = null

    fun getInstallPackageInfoList(): List<PackageInfo>? = null

    /** The ad data, when the app has it at hand (else it is passed to EasyAds.init). */
    fun getAdData(): EasyAdsData? = null

    /** Whether ads may be shown now; default true. */
    fun canShowAd(): Boolean? = null

    /** Whether the ad networks may be initialised at all. */
    fun canInit(): Boolean = true

    fun opensdkVer(): String? = null

    /** GroMore's local config (JSON) for the app id and SDK version, or null. */
    fun getGroMoreLocalConfig(appId: String, sdkVersion: String): String? = null
}
