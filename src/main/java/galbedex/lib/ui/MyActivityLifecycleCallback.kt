/*
 * Watches activity callbacks to tell when the whole app leaves or returns to the foreground, and
 * announces each change as a string event on the default EventBus. onActivityStopped flags a move
 * to the background and stamps the time. The next onActivityResumed sees that flag and posts a
 * splash-ad event when mkmp.canShowAd() allows and more than five minutes have passed. It then
 * posts the foreground event. The two fields carry this state between the two callbacks.
 */
package galbedex.lib.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle

import cn.wandersnail.commons.base.ActivityStack

import galbedex.lib.MKMP

import org.greenrobot.eventbus.EventBus

/**
 * Activity生命周期回调监听
 *
 */
class MyActivityLifecycleCallback(private val mkmp: MKMP) : Application.ActivityLifecycleCallbacks {
    /**
     * 上次离开前台或恢复前台的时间
     */
    private var leftForegroundTime: Long = 0

    /**
     * 上个状态是否为前台状态
     */
    private var isLastStateForeground = true
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (!isLastStateForeground) { //从后台回到前台
            //间隔超过5分钟显示Splash广告
            val splashAdInterval = 5 * 60 * 1000
            // Example: stopped at time T and resumed at T + 301000 ms exceeds 300000 ms, so both
            // events post; resumed at T + 200000 ms, only the foreground event posts.
            if (mkmp.canShowAd() && (System.currentTimeMillis() - leftForegroundTime) > splashAdInterval) {
                EventBus.getDefault().post("galbedex.lib.ACTION_ON_SHOW_SPLASH_AD")
            }
            EventBus.getDefault().post("galbedex.lib.ACTION_ON_APP_ENTER_FOREGROUND")
        }
        leftForegroundTime = System.currentTimeMillis()
        isLastStateForeground = true
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // Acts only when ActivityStack.getInstance().isAppInForeground() is false, so switching between activities that stay in front
        // never counts as going to the background.
        if (!ActivityStack.getInstance().isAppInForeground()) { //不处于前台
            isLastStateForeground = false
            leftForegroundTime = System.currentTimeMillis()
            EventBus.getDefault().post("galbedex.lib.ACTION_ON_APP_BACK_TO_BACKGROUND")
        }
    }
}
