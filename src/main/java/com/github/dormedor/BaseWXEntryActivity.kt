/*
 * Lets a subclass supply the WeChat app id through appId(), which wxAppId() forwards.
 */
package com.github.dormedor

abstract class BaseWXEntryActivity : DefaultWXEntryActivity() {
    override fun wxAppId(): String? {
        return appId()
    }

    /**
     * 微信appid
     */
    abstract fun appId(): String?
}
