package galbedex.lib.entity

/**
 * A password-login authorisation request (see AppUtils.generate/parsePwdLoginAuthRequest).
 */
class PwdLoginAuthRequest {
    /**
     * Every field starts null. Note that timestamp is in seconds, unlike the millisecond times of
     * TokenInfo and UserInfo.
     */
    var appId: String? = null
    var username: String? = null
    var devId: String? = null
    var brand: String? = null
    var model: String? = null
    /** seconds */
    var timestamp: Long? = null
}
