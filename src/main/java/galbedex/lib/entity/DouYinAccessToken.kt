/*
 * Holds an access token and open id, both null by default.
 */
package galbedex.lib.entity

data class DouYinAccessToken(
    val accessToken: String? = null,
    val openId: String? = null,
)
