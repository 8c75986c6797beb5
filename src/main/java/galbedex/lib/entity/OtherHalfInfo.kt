package galbedex.lib.entity

/**
 * The partner's side of a [Couple].
 */
class OtherHalfInfo {
    /**
     * Every field defaults to null, so readers must cope with a partner object that has any part
     * missing.
     */
    var coupleId: String? = null
    var id: String? = null
    var location: String? = null
    var username: String? = null
    var nickname: String? = null
    var vipExpires: Long? = null
}
