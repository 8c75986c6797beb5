package galbedex.lib.entity

/**
 * vipExpires: epoch milliseconds.
 */
data class UserInfo(
    val id: String? = null,
    val username: String? = null,
    val vipExpires: Long? = null,
)
