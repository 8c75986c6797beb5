package galbedex.lib.entity

/**
 * loginType: 1 QQ, 2 WeiXin.
 */
data class LoginResp(
    var userInfo: UserInfo? = null,
    var tokenInfo: TokenInfo? = null,
    val loginType: Int? = null,
)
