package galbedex.lib.entity

/**
 * expiration: epoch milliseconds.
 */
data class TokenInfo(
    var token: String? = null,
    var expiration: Long? = null,
)
