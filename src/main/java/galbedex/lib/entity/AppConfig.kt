/*
 * Holds the backend's app settings. Every field is nullable and defaults to null, so a missing
 * setting stays null. wxAppId is the only field that can be reassigned.
 */
package galbedex.lib.entity

/**
 * App configuration from the backend (stored by AppUtils.saveAppConfig).
 */
data class AppConfig(
    val isCharge: Boolean? = null,
    /** "HH:mm-HH:mm" */
    val chargeTimePeriod: String? = null,
    val supportAlipay: Boolean? = null,
    val supportWechatPay: Boolean? = null,
    var wxAppId: String? = null,
    val refundConfig: RefundConfig? = null,
    val mobTechApp: MobTechApp? = null,
    val adCtrl: AdCtrl? = null,
    val showTrial: Boolean? = null,
    val showOrderConfirm: Boolean? = null,
    val userAgreementCheckedRequiredWhenPaying: Boolean? = null,
    val recommendedPayMethod: Int? = null,
) {
    /**
     * Nested under adCtrl. It stays null when the section is absent.
     */
    data class AdCtrl(val disableSplashFirstTime: Boolean? = null)
}
