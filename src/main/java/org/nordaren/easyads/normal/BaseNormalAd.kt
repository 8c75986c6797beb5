/*
 * Shared load flow for ads from one network: load() clears the ready and failed flags, then hands
 * off to the subclass's doLoad(), which may arm a timeout on mainHandler that ends in
 * onLoadTimeout(). callLoadFail() cancels that pending timeout and sets loadFailed, and
 * saveDisplayTime records each show in ShowHistory under the network name and adType().
 */
package org.nordaren.easyads.normal

import androidx.activity.ComponentActivity
import androidx.annotation.CallSuper
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.AdLoadListener
import org.nordaren.easyads.ShowHistory
import org.nordaren.easyads.base.BaseAd
import org.nordaren.easyads.bean.NormalAdApp

/**
 * 普通广告基类
 */
internal abstract class BaseNormalAd(
    activity: ComponentActivity,
    protected val app: NormalAdApp,
    listener: AdListener
) : BaseAd(activity, listener) {

    /**
     * 加载是否失败
     */
    var loadFailed = false
        protected set

    /**
     * 广告加载监听
     */
    var loadListener: AdLoadListener? = null

    /**
     * Kept as one instance so cancelLoadTimeoutRunnable removes the same runnable that
     * startLoadTimeoutRunnable posted.
     */
    private val loadTimeoutRunnable = Runnable {
        onLoadTimeout()
    }

    /**
     * 不同的广告类型，需要实现这个方法
     */
    abstract fun adType(): String

    override fun load() {
        // Both flags are cleared before doLoad so a reload does not start from a stale ready or
        // failed state.
        setAdReady(false)
        loadFailed = false
        doLoad()
    }

    /**
     * 加载广告
     */
    protected abstract fun doLoad()

    /**
     * 调用广告加载失败
     */
    @CallSuper
    open fun callLoadFail() {
        cancelLoadTimeoutRunnable()
        loadFailed = true
    }

    /**
     * 广告加载超时回调
     */
    protected open fun onLoadTimeout() {

    }

    /**
     * 保存广告展示时间（可以不传时间戳，使用当前系统时间）
     */
    protected fun saveDisplayTime(displayTime: Long = System.currentTimeMillis()) {
        ShowHistory.setDisplayTime(app.adnName!!, adType(), displayTime)
    }

    /**
     * 启动广告加载超时倒计时
     */
    protected fun startLoadTimeoutRunnable(delayMillis: Long = loadTimeoutMillis) {
        mainHandler.postDelayed(loadTimeoutRunnable, delayMillis)
    }

    /**
     * 取消加载超时倒计时
     */
    fun cancelLoadTimeoutRunnable() {
        mainHandler.removeCallbacks(loadTimeoutRunnable)
    }
}
