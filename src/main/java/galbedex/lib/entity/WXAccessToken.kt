/*
 * Reply data of getWeiXinAccessToken; a field the backend omits stays null.
 */
package galbedex.lib.entity

data class WXAccessToken(
    val accessToken: String? = null,
    val openId: String? = null,
    val unionId: String? = null,
)
