/*
 * Runs the splash screen that gates entry to the app. It first waits for a network-time check and
 * an SDK init result, then shows a failure prompt, the policy dialog, or starts the ad and
 * auto-login flows in parallel. Each flow sets its own flag (adShown or loginOver) and calls
 * checkAndNavigate, which leaves once both flags are set, after an update dialog if one applies.
 * Blocking waits run on the application executor through the wait helper, and UI work is posted
 * back with runOnUiThread.
 */
package top.valvanix.airvibration.ui.splash

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.commons.util.NetworkUtils
import com.github.pelrivio.login.LoginUtil
import galbedex.lib.MKMP
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.InitResult
import galbedex.lib.entity.UpdateInfo
import galbedex.lib.helper.AdHelper
import galbedex.lib.helper.AppUpdateHelper
import galbedex.lib.iter.UpdateInfoProvider
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.ui.ad.CustomSplashAdFragment
import galbedex.lib.ui.update.AppUpdateCallback
import galbedex.lib.ui.update.AppUpdateDialog
import galbedex.lib.ui.update.AppUpdateUtil
import galbedex.lib.ui.update.MarketAppUpdateDialog
import galbedex.lib.utils.AppUtils
import galbedex.lib.utils.MarketUtil
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.SplashAdOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.SplashActivityBinding
import top.valvanix.airvibration.utils.JumpUtils
import top.valvanix.airvibration.utils.Util
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

class SplashActivity: BaseSimpleBindingActivity<SplashActivityBinding>() {
    /**
     * Lets onAppInfoLoaded do its work only once, though both onCreate and the app-info event may
     * call it.
     */
    private var infoGot = false
    private val dialog by lazy { PolicyDialog(this@SplashActivity) }
    private var helper: AppUpdateHelper? = null
    /**
     * Null means the network time has not arrived yet; an executor thread polls this, hence
     * volatile.
     */
    @Volatile
    internal var isSystemTimeAccurate: Boolean? = null
    internal var needLogin = false
    internal lateinit var customSplashFragment: CustomSplashAdFragment
    /**
     * Set on the UI thread so the update-dialog or navigation branch runs only once, although both
     * flows call checkAndNavigate.
     */
    private var jumping = false
    internal var loginOver = false
    internal var splashAd: IAd? = null

    override fun getLayoutId(): Int =
        R.layout.splash_activity

    override fun useFullScreenMode(): Boolean {
        return true
    }

    internal var adShown = false // 广告流程结束标记，与登录结果一起决定何时跳转

    /**
     * May be called from executor threads, so the flag check and the jumping update are posted to
     * the UI thread. The market update dialog takes priority over the in-app dialog, and each
     * dialog then either finishes the app or navigates.
     */
    internal fun checkAndNavigate() {
        runOnUiThread {
            if (adShown && loginOver && !jumping) {
                jumping = true
                if (MarketUtil.isBrandChannelMatched(this) && AppUtils.hasNewVersionOnMarket() && AppUtils.appInfo?.verOnMarket?.prompt == true) {
                    MarketAppUpdateDialog(this, AppUtils.appInfo!!.verOnMarket!!, object : AppUpdateCallback {
                        override fun callExitApp() {
                            finish()
                        }

                        override fun callNavigate() {
                            navigate()
                        }
                    }).show()
                } else if (helper?.provider?.updateInfo != null && helper!!.hasNew() && AppUpdateUtil.canPrompt(helper!!.provider?.updateInfo?.versionCode!!)) {
                    AppUpdateDialog(this, helper!!, object : AppUpdateCallback {
                        override fun callExitApp() {
                            finish()
                        }

                        override fun callNavigate() {
                            navigate()
                        }
                    }).show()
                } else {
                    navigate()
                }
            }
        }
     }

    /**
     * needLogin comes from the auto-login result; finishing keeps the splash off the back stack.
     */
    internal fun navigate() {
        if (needLogin) {
            JumpUtils.goLogin(this@SplashActivity)
        } else {
            JumpUtils.goMain(this@SplashActivity)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset here and set true only when a real splash ad finishes showing.
        MyApplication.instance.enterSplashAdShown = false
        customSplashFragment = CustomSplashAdFragment()
        // commitNow attaches the fragment at once, so the ad fallback can safely call show on it
        // later.
        supportFragmentManager.beginTransaction().replace(R.id.customSplashContainer, customSplashFragment).commitNow()
        if (!MyApplication.instance.agreePolicy) {
            // The listener is set only while the policy is not yet agreed: agreeing starts the ad
            // and login flows, declining closes the splash.
            dialog.listener = { agree ->
                if (agree) {
                    // 用户同意政策
                    MyApplication.instance.onPolicyAgree()
                    showAdAndAutoLogin()
                } else {
                    finish()
                }
            }
            dialog.setCancelable(false)
        }
        // Guarded because registering the same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The provider prefers latestPgyerVerInfo and falls back to latestVerInfo.
        helper = AppUpdateHelper(this, object : UpdateInfoProvider {
            override fun getUpdateInfo(): UpdateInfo? {
                return if (AppUtils.appInfo?.latestPgyerVerInfo != null) {
                    AppUtils.appInfo?.latestPgyerVerInfo
                } else {
                    AppUtils.appInfo?.latestVerInfo
                }
            }
        })
        AppUtils.getNetworkTime {
            // Accurate means within 180000 ms (3 minutes); for example, a network time 200000 ms
            // ahead gives false, which leads to the date-settings prompt.
            isSystemTimeAccurate = abs(it - System.currentTimeMillis()) < 180000
        }
        // If app info is already loaded, continue now; otherwise the app-info event in onEvent
        // triggers it.
        AppUtils.appInfo?.run {
            onAppInfoLoaded(this)
        }
    }

    override fun onDestroy() {
        splashAd?.destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        if (action == "galbedex.lib.ACTION_ON_APP_INFO_UPDATED") {
            onAppInfoLoaded(AppUtils.appInfo)
        }
    }

    private fun onAppInfoLoaded(appInfo: AppInfo?) {
        if (infoGot) {
            return
        }
        infoGot = true
        MyApplication.instance.executor.execute {
            // Each wait gives up after 10 seconds; if the time is still null, the when below
            // treats it as accurate, and a still-null init result counts as failure.
            wait({
                isSystemTimeAccurate == null
            })
            wait({
                MyApplication.instance.mkmpInitResult == null
            })
            runOnUiThread {
                // Checks run in order: time, then network and app info, then SDK init, and the
                // policy dialog appears only when all pass and the policy is not yet agreed.
                when {
                    // 系统时间有问题，提示去设置
                    isSystemTimeAccurate == false -> {
                        showInitFailPrompt("请同步系统时间，确保时间准确", Settings.ACTION_DATE_SETTINGS)
                    }

                    // 网络有问题，提示去设置
                    !NetworkUtils.isNetworkAvailable(this@SplashActivity) || appInfo == null -> {
                        showInitFailPrompt("网络异常，请检查网络连通性", Settings.ACTION_SETTINGS)
                    }

                    // 网络、时间正常，但初始化失败
                    MyApplication.instance.mkmpInitResult != InitResult.SUCCESS -> {
                        showInitFailPrompt("初始化失败，请稍后重试", "")
                    }

                    MyApplication.instance.agreePolicy -> {
                        showAdAndAutoLogin()
                    }

                    else -> {
                        // appInfo is known non-null here because the network branch above catches
                        // null.
                        dialog.setContent(appInfo.policyDialogContent ?: "")
                        dialog.show()
                    }
                }
            }
        }
    }

    private fun showAdAndAutoLogin() {
        // Both background tasks wait on this flag, for at most 10 s, so the ad and login start
        // only after the config arrives or the wait times out.
        val confGot = AtomicBoolean(false)
        Util.getAppConfig {
            confGot.set(true)
        }
        MyApplication.instance.executor.execute {
            wait({
                !confGot.get()
            })

            // disableSplashFirstTime为true且未登录时不展示开屏广告
            if (MKMP.instance.canShowAd()) {
                // While EasyAds is not ready, initEasyAds is called again after each 100 ms sleep,
                // for up to 10 s.
                wait({
                    !EasyAds.isReady()
                }, {
                    MKMP.instance.initEasyAds()
                })
                // The comparison with != false also skips the ad when there is no token at all
                // (null), not only when it is empty.
                if (AppUtils.appConfig?.adCtrl?.disableSplashFirstTime == true && AppUtils.loginRespData?.tokenInfo?.token?.isEmpty() != false) {
                    // This runs on the executor thread; checkAndNavigate moves the work to the UI
                    // thread.
                    adShown = true
                    checkAndNavigate()
                } else {
                    runOnUiThread {
                        AdHelper.showSplash(this, binding.container, SplashAdOption().apply {
                            // Index 1 of the real screen size is the height.
                            height = ScreenUtils.getRealScreenSize(this@SplashActivity)[1]
                            forceShow = false
                            ignoreLimit = false
                            loadTimeoutMillis = 5000
                            // If the ad showed, the show time is stored in MMKV; otherwise the
                            // custom splash fragment is shown, and the ad step counts as finished
                            // once it completes.
                            onFinish = {
                                if (it) {
                                    MyApplication.instance.enterSplashAdShown = true
                                    MyApplication.instance.getMMKV().encode("main_splash_ad_showing_millis", System.currentTimeMillis())
                                    adShown = true
                                    checkAndNavigate()
                                } else {
                                    customSplashFragment.show {
                                        adShown = true
                                        checkAndNavigate()
                                    }
                                }
                            }
                            listener = object : SimpleAdListener() {
                                override fun onCreate(ad: IAd) {
                                    // Kept so onDestroy can destroy the ad.
                                    splashAd = ad
                                }
                            }
                        })
                    }
                }
            } else {
                adShown = true
                checkAndNavigate()
            }
        }
        MyApplication.instance.executor.execute {
            wait({
                !confGot.get()
            })
            // The callback receives whether auto-login succeeded; failure sends the user to the
            // login screen.
            LoginUtil.tryAutoLogin {
                loginOver = true
                needLogin = !it
                checkAndNavigate()
            }
        }
    }


    /**
     * The dialog cannot be dismissed; the OK button opens the settings action if it is not blank,
     * ignores any failure to launch it, and always finishes. An empty action, used for init
     * failure, just closes.
     */
    private fun showInitFailPrompt(text: String, action: String) {
        AlertDialog.Builder(this).run {
            setTitle("初始化失败")
            setMessage(text)
            setPositiveButton("确定") { _, _ ->
                try {
                    if (action.isNotBlank()) {
                        JumpUtils.startActivity(this@SplashActivity, Intent(action))
                    }
                } catch (_: Exception) {
                }
                finish()
            }
            setCancelable(false)
        }.show()
    }

    /**
     * Blocks the calling thread, so call it only from the executor. It polls every 100 ms while
     * the condition holds, for up to 10000 ms, and runs the runnable after each sleep, never
     * before the first check. If the condition stays true, it returns after about 100 rounds.
     */
    private fun wait(condition: () -> Boolean, runnable: Runnable? = null) {
        val time = System.currentTimeMillis()
        while (true) {
            if (!condition.invoke()) {
                break
            }
            if (System.currentTimeMillis() - time >= 10000) {
                break
            }
            try {
                Thread.sleep(100)
            } catch (_: Throwable) {
            }
            runnable?.run()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true for Home and Back, so the splash ignores them and the user cannot leave it
        // with these keys.
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }
}
