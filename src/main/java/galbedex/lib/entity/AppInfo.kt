package galbedex.lib.entity

import org.nordaren.easyads.bean.EasyAdsData

/**
 * App information from the backend, filtered by InitDataProvider.getAppInfoFiltering (stored by
 * AppUtils.saveAppInfo).
 */
data class AppInfo(
    val openPlatformApps: List<OpenPlatformApp>? = null,
    val verOnMarket: VerOnMarket? = null,
    val policyUrl: String? = null,
    val agreementUrl: String? = null,
    val sdkListUrl: String? = null,
    val personalInfoCollectionListUrl: String? = null,
    val policyDialogContent: String? = null,
    val icpApp: String? = null,
    val latestPgyerVerInfo: UpdateInfo? = null,
    val latestVerInfo: UpdateInfo? = null,
    val contact: Contact? = null,
    val ipGeoInfo: IpGeoInfo? = null,
    /** Ad networks and slots for EasyAds (section adData). */
    val adData: EasyAdsData? = null,
    /** The in-house splash shown when no ad shows (section customSplashAd). */
    val customSplashAd: CustomSplashAd? = null,
) {
    /** An image and/or a text shown for [duration] seconds (default 3), skippable. */
    data class CustomSplashAd(val imageUrl: String? = null, val text: String? = null, val duration: Int? = null)

    /** platform: "WeiXin" / "QQ" */
    data class OpenPlatformApp(val platform: String = "", val appKey: String? = null)

    /** The version on the app market; prompt = ask the user to update. */
    data class VerOnMarket(val version: Int? = null, val prompt: Boolean? = null)

    /**
     * Every field here defaults to null, so a section the backend leaves out parses to null
     * instead of failing. Callers check each one before use, including the nested contact, geo and
     * splash data.
     */
    data class Contact(val email: String? = null)

    /** The app's public IP as the backend sees it (located by MKMP through several channels). */
    data class IpGeoInfo(val ip: String? = null)
}
