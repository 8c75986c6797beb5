package galbedex.lib.entity

/**
 * Two users bound as partners; vipExpires in epoch milliseconds.
 */
data class Couple(
    val id: String? = null,
    val uid1: String? = null,
    val uid2: String? = null,
    val u1Location: String? = null,
    val u2Location: String? = null,
    val u1Username: String? = null,
    val u2Username: String? = null,
    val u1Nickname: String? = null,
    val u2Nickname: String? = null,
    val u1VipExpires: Long? = null,
    val u2VipExpires: Long? = null,
)
