/*
 * Carries the fields of one decoded push message and judges whether it is recent enough to act on.
 */
package top.valvanix.airvibration.entity

open class PushEvent {
    var from: String? = null
    var to: String? = null
    var msgType: String? = null
    var appId: String? = null
    var msgNo: String? = null
    var pushTime: Long? = null
    var time: Long? = null
    var pushPlatform: String = ""

    /**
     * Requires msgType; when pushTime is set, it also requires under 5000 ms to have passed, so a
     * message pushed at 1000 and checked at 5500 (4500 elapsed) passes.
     */
    fun isValid(): Boolean {
        val pushTimeLocal = pushTime
        if (pushTimeLocal != null) {
            if (msgType != null) {
                val now = System.currentTimeMillis()
                return now - pushTimeLocal < 5000
            }
        } else {
            if (msgType != null) {
                return true
            }
        }
        return false
    }
}
