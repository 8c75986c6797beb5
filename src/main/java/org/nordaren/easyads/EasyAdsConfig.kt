package org.nordaren.easyads

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import org.nordaren.easyads.bean.GeoInfo

/**
 * The config the ad networks read, resolved from the app's [CustomAdConfig] at call time (so a
 * switch the user changes later is seen). A device identifier is handed over only while its
 * privacy switch allows it.
 */
class EasyAdsConfig(private val application: Application, private val custom: CustomAdConfig) {

    /**
     * Filled once the OAID is known (it is fetched off the caller's thread during init).
     */
    @Volatile
    var oaid: String? = null

    /**
     * Follows the manifest's debuggable flag, not a build constant.
     */
    val isDebugMode: Boolean
        get() = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    val isPersonalAdsEnabled: Boolean
        get() = custom.isPersonalAdsEnabled() ?: true

    val isProgrammaticAdsEnabled: Boolean
        get() = custom.isProgrammaticAdsEnabled() ?: true

    val isWxInstalled: Boolean?
        get() = custom.isWxInstalled()

    val wxAppId: String?
        get() = custom.getWxAppId()

    /**
     * Each identifier getter asks the app's switch at every read, so turning a switch off takes
     * effect at once.
     */
    val imei: String?
        get() = if (canReadPhoneState()) custom.getImei() else null

    val androidId: String?
        get() = if (canUseAndroidId()) custom.getAndroidId() else null

    val macAddress: String?
        get() = if (canReadMacAddress()) custom.getMacAddress() else null

    val location: GeoInfo?
        get() = if (canReadLocation()) custom.getLocation() else null

    val installPackageInfoList: List<PackageInfo>?
        get() = if (canReadAppList()) custom.getInstallPackageInfoList() else null

    fun canReadAppList(): Boolean = custom.canReadAppList()

    fun canReadLocation(): Boolean = custom.canReadLocation()

    fun canReadMacAddress(): Boolean = custom.canReadMacAddress()

    fun canReadPhoneState(): Boolean = custom.canReadPhoneState()

    fun canUseAndroidId(): Boolean = custom.canUseAndroidId()

    /**
     * A null answer from the app means false here.
     */
    fun canUseStorage(): Boolean = custom.canUseStorage() ?: false

    /**
     * A null answer from the app means ads may be shown.
     */
    fun canShowAd(): Boolean = custom.canShowAd() ?: true

    fun canInit(): Boolean = custom.canInit()

    fun shakable(): Boolean = custom.shakable() ?: false

    fun supportMultiProcess(): Boolean = custom.supportMultiProcess() ?: false

    /**
     * The distribution channel from the manifest meta-data "CHANNEL", or null.
     */
    fun channel(): String? {
        return try {
            // Any failure, such as the package not being found, gives null rather than an
            // exception.
            application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("CHANNEL")
        } catch (_: Exception) {
            null
        }
    }

    fun opensdkVer(): String? = custom.opensdkVer()

    fun getGroMoreLocalConfig(appId: String, sdkVersion: String): String? =
        custom.getGroMoreLocalConfig(appId, sdkVersion)

    fun getCurrencyExRate(from: String, to: String): Double? = custom.getCurrencyExRate(from, to)
}
