/*
 * Base for third-party login providers. login stores the callback, and subclasses report outcomes
 * through onCancel, onError or their own posts. destroy clears the callback so that later results
 * are dropped. Overrides of login and destroy must call super, as @CallSuper marks.
 */
package com.github.dormedor.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import androidx.annotation.Keep

/**
 * 抽象登录类
 */
@Keep
abstract class AbstractLogin(protected val context: Context) {
    protected var callback: LoginCallback? = null
    /**
     * Outcomes are posted here so that callbacks run on the main thread, whatever thread reported
     * them.
     */
    protected val mainHandler = Handler(Looper.getMainLooper())

    /**获取登录类型
     * @return 参见[.TYPE_QQ]、[.TYPE_WEIXIN]、[.TYPE_DOUYIN]
     */
    abstract fun loginType(): String

    /**
     * 拉起登录
     * @param activity 用于界面跳转的[Activity]
     * @param callback 结果回调
     */
    @CallSuper
    open fun login(activity: Activity, callback: LoginCallback) {
        this.callback = callback
    }

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * 销毁
     */
    @CallSuper
    open fun destroy() {
        callback = null
    }

    protected fun onCancel() {
        // let captures the current callback, so a post already queued still reaches it even if
        // destroy clears the field before the post runs.
        callback?.let {
            mainHandler.post { it.onCancel(loginType()) }
        }
    }

    protected fun onError(code: Int, msg: String?) {
        callback?.let {
            mainHandler.post { it.onError(loginType(), code, msg) }
        }
    }

    companion object {
        /**
         * QQ
         */
        const val TYPE_QQ = "qq"

        /**
         * 微信
         */
        const val TYPE_WEIXIN = "weixin"

        /**
         * 抖音
         */
        const val TYPE_DOUYIN = "douyin"
    }
}
