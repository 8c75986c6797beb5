/*
 * Opens the app's screens from any Context by building explicit Intents, adding extras and
 * sometimes FLAG_ACTIVITY_NEW_TASK, and sending every launch through the two startActivity
 * overloads at the bottom. Those overloads look the target up by fully qualified class name, the
 * same key that goSplashAd and isMainActive query. goBind and goPay use the Class overload, so
 * they send no extras or flags. The other methods build the Intent themselves and use the Intent
 * overload.
 */
package top.valvanix.airvibration.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.wandersnail.commons.base.ActivityStack
import cn.wandersnail.commons.util.ScreenUtils
import top.valvanix.airvibration.ui.WebViewActivity
import top.valvanix.airvibration.ui.login.LoginActivity
import top.valvanix.airvibration.ui.main.MainActivity
import top.valvanix.airvibration.ui.pay.PayActivity
import top.valvanix.airvibration.ui.share.BindActivity
import top.valvanix.airvibration.ui.share.ShareActivity
import top.valvanix.airvibration.ui.splash.SplashActivity
import top.valvanix.airvibration.ui.splash.SplashAdActivity

/**
 * Navigation helpers that skip the launch when an activity of the target class is already open, as
 * tracked by ActivityStack.getInstance().getActivity.
 */
object JumpUtils {

    /**
     * No extras and no flags are set, and the context is passed on unchanged.
     */
    fun goBind(context: Context) = startActivity(context, BindActivity::class.java)

    fun goLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        val isActivity = context is Activity
        // For an Activity context, topActivity is the context itself; otherwise it is replaced by
        // ScreenUtils.getActivity(context), so the ActivityStack lookup result is never used.
        var topActivity: Context? = if(!isActivity) ActivityStack.getInstance().getTopActivity() else context
        if (!isActivity) {
            topActivity = ScreenUtils.getActivity(context)
        }
        var target: Context? = context
        if (!isActivity) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, such as the application context. Assigning flags replaces any flags already
            // on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        } else {
            target = topActivity
        }
        // On both branches target ends up as the original context: context itself without an
        // Activity, and topActivity, which equals context, with one. So the !! cannot fail.
        startActivity(target!!, intent)
    }

    fun goMain(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        val isActivity = context is Activity
        var topActivity: Context? = if(!isActivity) ActivityStack.getInstance().getTopActivity() else context
        if (!isActivity) {
            topActivity = ScreenUtils.getActivity(context)
        }
        var target: Context? = context
        if (!isActivity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        } else {
            target = topActivity
        }
        // Works the same way as goLogin: target is always the passed context, and only a
        // non-Activity context gets the NEW_TASK flag.
        startActivity(target!!, intent)
    }

    fun goPay(context: Context) = startActivity(context, PayActivity::class.java)

    fun goShare(context: Context, mode: Int = 1) {
        val intent = Intent(context, ShareActivity::class.java)
        // The receiving screen reads "mode", which defaults to 1 when the caller passes no value.
        intent.putExtra("mode", mode)
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(context, intent)
    }

    fun goSplashAd(context: Context, showCustomSplashOnly: Boolean = false) {
        // 正在启动时，不再显示广告
        if (ActivityStack.getInstance().getActivity(SplashActivity::class.java.name) != null) {
            return
        }
        val intent = Intent(context, SplashAdActivity::class.java)
        intent.putExtra("show_custom_splash_only", showCustomSplashOnly)

        // Unlike goLogin, goMain and goShare, no NEW_TASK flag is added here, so the context is
        // used as given.
        startActivity(context, intent)
    }

    fun goWebView(
        context: Context,
        url: String,
        title: String,
        canOpenInBrowser: Boolean = false
    ) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.putExtra("can_open_in_browser", canOpenInBrowser)
        startActivity(context, intent)
    }

    /**
     * True while ActivityStack holds an activity under MainActivity's class name.
     */
    val isMainActive: Boolean
        get() = ActivityStack.getInstance().getActivity(MainActivity::class.java.name) != null

    fun startActivity(context: Context, cls: Class<*>) {
        // cls.name is the fully qualified name, matching the key that the other lookups build from
        // ::class.java.name.
        if (ActivityStack.getInstance().getActivity(cls.name) == null) {
            context.startActivity(Intent(context, cls))
        }
    }

    fun startActivity(context: Context, intent: Intent) {
        // An Intent with no component, such as an implicit one, returns without starting anything.
        // Every Intent built in this object names its class, so its component is always set.
        val name = intent.component?.className ?: return
        if (ActivityStack.getInstance().getActivity(name) == null) {
            context.startActivity(intent)
        }
    }
}
