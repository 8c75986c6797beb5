package com.github.dormedor.auth

import galbedex.lib.entity.OpenPlatformUserInfo

/**
 * Result of an open-platform sign-in (loginType: "qq", "weixin" or "douyin").
 */
interface LoginCallback {
    fun onSuccess(loginType: String, info: OpenPlatformUserInfo)

    /**
     * msg may be null, so a handler must not rely on it for display.
     */
    fun onError(loginType: String, code: Int, msg: String?)

    fun onCancel(loginType: String)
}
