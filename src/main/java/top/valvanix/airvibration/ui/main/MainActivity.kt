/*
 * Hosts three tab fragments in one container and shows only the one picked by the view model's
 * checked index, while running ads around them. A pay-page event makes loadAd choose a splash ad,
 * a custom splash ad or a preloaded full-screen video and record that choice in the waiting flags.
 * onResume then calls showAd for non-VIP users, which acts on those flags. canBack is cleared
 * while an ad is launching and restored by ad callbacks or delayed posts, and onBackPressed obeys
 * it. View-model observers turn bind requests, loading state and unread notifications into dialogs
 * whose answers go back to the view model.
 */
package top.valvanix.airvibration.ui.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.gson.JsonParser
import java.util.Random
import galbedex.lib.MKMP
import galbedex.lib.entity.EventObserver
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.ui.BaseSimpleBindingFragment
import galbedex.lib.utils.AppUtils
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.MainActivityBinding
import top.valvanix.airvibration.ui.course.CourseFragment
import top.valvanix.airvibration.ui.dialog.LoadingDialog
import top.valvanix.airvibration.ui.home.HomeFragment
import top.valvanix.airvibration.ui.mine.MineFragment
import top.valvanix.airvibration.utils.JumpUtils
import dialog.LoadingDialog as LoadingDialog2

class MainActivity : BaseBindingActivity<MainViewModel, MainActivityBinding>() {
    /**
     * Slots are 0 home, 1 course, 2 mine. showFrag skips a null slot, and a null slot makes the
     * all-check in onBackPressed fail.
     */
    private val frags = arrayOfNulls<BaseSimpleBindingFragment<*>>(3)
    private val loadDialog by lazy {
        LoadingDialog2(this)
    }
    /**
     * True from the start of a video load until it renders or fails to load; while it is true,
     * loadAd takes the custom splash branch instead of starting a second load.
     */
    private var loadingFullVideoAd: Boolean = false
    private var fullVideoAd: IAd? = null
    /**
     * Cleared while an ad is being launched so back presses are ignored; restored by ad callbacks
     * or by delayed posts.
     */
    private var canBack = true
    /**
     * These waiting flags are set by loadAd and cleared by showAd once it has acted on them.
     */
    private var waitingShowFullVideoAd = false
    private var waitingShowSplashAd = false
    private var waitingShowCustomSplashAd = false
    private var interstitialAd: IAd? = null
    /**
     * Built with null button listeners because the real listeners are attached after show(), which
     * lets them capture the current requester. It is non-cancelable, so the user must accept or
     * refuse.
     */
    private val bindDialog by lazy {
        AlertDialog.Builder(this)
            .setTitle("绑定请求")
            .setCancelable(false)
            .setPositiveButton("同意", null)
            .setNegativeButton("拒绝", null)
            .create()
    }

    private fun attachFragment(transaction: FragmentTransaction, fragment: Fragment?, tag: String) {
        if (fragment != null) transaction.add(R.id.container, fragment, tag)
    }

    /**
     * On a fresh start it creates and adds all three fragments. On restore it looks up the
     * fragments the manager already re-added, by tag, so none are added twice. The explicit
     * showFrag applies the first tab at once, because the LiveData observer only receives values
     * after the lifecycle starts.
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            frags[0] = HomeFragment()
            frags[1] = CourseFragment()
            frags[2] = MineFragment()
            supportFragmentManager.beginTransaction().apply {
                attachFragment(this, frags[0], "home")
                attachFragment(this, frags[1], "course")
                attachFragment(this, frags[2], "mine")
            }.commit()
        } else {
            frags[0] = supportFragmentManager.findFragmentByTag("home") as HomeFragment
            frags[1] = supportFragmentManager.findFragmentByTag("course") as CourseFragment
            frags[2] = supportFragmentManager.findFragmentByTag("mine") as MineFragment
        }
        viewModel.checkedIndex.value = 0
        showFrag(0)
    }

    /**
     * Returns early if ads are disallowed or a video is already loaded. Otherwise a coin flip plus
     * a 600000 ms (10 minute) cooldown decides on a splash ad. For example, with the last splash 5
     * minutes ago, the flip is ignored and the interstitial cooldown is checked next.
     */
    private fun loadAd() {
        if (!MKMP.getInstance().canShowAd()) return
        if (fullVideoAd?.isReady == true) return
        val mmkv = MyApplication.instance.getMMKV()
        val isSplashAd = Random().nextBoolean()
        val mainSplashAdShowingMillis = mmkv.decodeLong("main_splash_ad_showing_millis")
        val isSplashAdTimeExceed = System.currentTimeMillis() - mainSplashAdShowingMillis > 10 * 60 * 1000L
        if (isSplashAdTimeExceed && isSplashAd) {
            waitingShowSplashAd = true
            waitingShowCustomSplashAd = false
            waitingShowFullVideoAd = false
            return
        }
        val mainInstAdShowingMillis = mmkv.decodeLong("main_inst_ad_showing_millis")
        val isInstAdTimeExceed = System.currentTimeMillis() - mainInstAdShowingMillis > 10 * 60 * 1000L
        // If the last full-screen ad was shown within 10 minutes, or a load is still running, a
        // custom splash is queued instead.
        if (isInstAdTimeExceed && !loadingFullVideoAd) {
            waitingShowSplashAd = false
            waitingShowCustomSplashAd = false
        } else {
            waitingShowCustomSplashAd = true
            return
        }
        // Both flags are set before the request so that a repeated call during loading takes the
        // custom splash branch.
        loadingFullVideoAd = true
        waitingShowFullVideoAd = true
        fullVideoAd?.destroy()
        fullVideoAd = null
        val option = FullVideoAdOption()
        option.isVertical = true
        option.loadingMask = LoadingDialog(this)
        // The ad is only loaded here; showAd shows it later through the fullVideoAd reference
        // stored in onCreate.
        option.setLoadOnly(true)
        option.listener = object : SimpleAdListener() {
            override fun onClose(ad: IAd) {
                ad.destroy()
                loadDialog.dismiss()
                canBack = true
                fullVideoAd = null
            }

            override fun onCreate(ad: IAd) {
                fullVideoAd = ad
            }

            // Resets every flag so the next loadAd can try again.
            override fun onLoadFail(ad: IAd?) {
                ad?.destroy()
                canBack = true
                fullVideoAd = null
                waitingShowFullVideoAd = false
                loadingFullVideoAd = false
            }

            override fun onRenderFail(ad: IAd) {
                loadDialog.dismiss()
            }

            override fun onRenderSuccess(ad: IAd) {
                loadingFullVideoAd = false
            }

            override fun onShow(ad: IAd) {
                canBack = true
                loadDialog.dismiss()
                // This timestamp feeds the 10-minute check above.
                mmkv.encode("main_inst_ad_showing_millis", System.currentTimeMillis())
            }
        }
        AdHelper.showFullVideo(this, option)
    }

    /**
     * The splash flags take precedence: the splash screen opens and back presses are blocked for 1
     * second. Otherwise a pending video is shown right away if ready. If not, it is polled in the
     * background, and a 3-second post restores back and dismisses the loading dialog in either
     * case.
     */
    private fun showAd() {
        if (waitingShowSplashAd || waitingShowCustomSplashAd) {
            JumpUtils.goSplashAd(this, waitingShowCustomSplashAd)
            canBack = false
            binding.contentLayout.postDelayed({
                canBack = true
            }, 1000L)
            waitingShowSplashAd = false
            waitingShowCustomSplashAd = false
            return
        }

        // The local copy keeps the null check valid even if a listener clears the field meanwhile.
        val ad = fullVideoAd
        if (waitingShowFullVideoAd && ad != null) {
            waitingShowFullVideoAd = false
            canBack = false
            loadDialog.show()
            if (ad.isReady) ad.show() else {
                // Wait up to 3 seconds for the ad to become ready, then show it on the UI thread
                MyApplication.instance.executor.execute {
                    val timestamp = System.currentTimeMillis()
                    // Polls every 50 ms for at most 3000 ms, which is about 60 checks.
                    while (System.currentTimeMillis() - timestamp < 3000L && !ad.isReady) {
                        Thread.sleep(50)
                    }
                    runOnUiThread {
                        // Readiness is checked again on the UI thread. If the ad is still not
                        // ready, nothing is shown, and since the flag was already cleared, no
                        // retry happens until loadAd runs again.
                        if (ad.isReady) ad.show()
                    }
                }
            }
            binding.contentLayout.postDelayed({
                canBack = true
                loadDialog.dismiss()
            }, 3000)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity
    }

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    /**
     * i counts slots from 1, so index 1 shows the second slot (course) and hides the others.
     * commitAllowingStateLoss avoids an exception when this runs after the state has been saved.
     */
    private fun showFrag(index: Int) {
        var i = 0
        supportFragmentManager.beginTransaction().apply {
            frags.forEach {
                i++
                if (it != null) {
                    if (i == index + 1) show(it) else hide(it)
                }
            }
        }.commitAllowingStateLoss()
    }

    /**
     * Skipped when the entry splash ad was already shown. Back presses are blocked for up to 3
     * seconds, and any callback restores them sooner.
     */
    private fun showHalfInstlAd() {
        if (MyApplication.instance.enterSplashAdShown) return
        canBack = false
        interstitialAd?.destroy()
        binding.contentLayout.postDelayed({
            canBack = true
        }, 3000)
        val option = InterstitialAdOption()
        option.isVertical = true
        option.listener = object : SimpleAdListener() {
            override fun onClose(ad: IAd) {
                canBack = true
            }

            override fun onCreate(ad: IAd) {
                interstitialAd = ad
            }

            override fun onLoadFail(ad: IAd?) {
                canBack = true
            }

            override fun onShow(ad: IAd) {
                canBack = true
            }
        }
        AdHelper.showInterstitial(this, option)
    }

    /**
     * Back works only when every slot is filled, every fragment reports canDestroy, and no ad
     * launch is blocking it.
     */
    override fun onBackPressed() {
        if (frags.all { it?.canDestroy() == true }) {
            if (canBack) super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        MyApplication.instance.deleteJPushAlias()
        viewModel.checkedIndex.observe(this) { index ->
            showFrag(index)
        }
        initFragment(savedInstanceState)

        viewModel.bindRequest.observe(this, EventObserver { notification ->
            if (!bindDialog.isShowing) {
                val json = JsonParser.parseString(notification.extras).asJsonObject
                val requesterId = json.get("requesterId").asString
                val requesterUsername = json.get("requesterUsername").asString
                bindDialog.setMessage("${requesterUsername}请求和您绑定，完成绑定后可进行隔空互动按摩")
                bindDialog.show()
                // getButton returns null before the dialog is shown, so the listeners are set only
                // after show().
                val positiveButton = bindDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButton.setOnClickListener {
                    bindDialog.dismiss()
                    viewModel.handleBindReq(requesterId, true, notification.id)
                }
                val negativeButton = bindDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                negativeButton.setOnClickListener {
                    bindDialog.dismiss()
                    viewModel.handleBindReq(requesterId, false, notification.id)
                }
            }
        })
        viewModel.loading.observe(this) {
            if (it == true) {
                loadDialog.setMessage("加载中...")
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }

        // One dialog is opened per unread notification, so several can stack. Only the positive
        // button marks a notification read.
        viewModel.unreadNotifications.observe(this) { notifications ->
            if (notifications.isNullOrEmpty()) return@observe
            notifications.forEach { notification ->
                val builder = AlertDialog.Builder(this)
                    .setTitle(notification.title)
                    .setMessage(notification.content)
                    .setCancelable(false)
                    .setPositiveButton("已读") { _, _ ->
                        viewModel.markNotificationRead(notification.id!!)
                    }
                    .setNegativeButton("关闭", null)
                if (!notification.extras.isNullOrBlank()) {
                    val extras = JSONObject(notification.extras!!)
                    // optString returns an empty string for a missing key, so the detail button
                    // appears only with a non-blank detailUrl, and its label defaults when
                    // detailBtnText is blank.
                    val url = extras.optString("detailUrl")
                    if (url.isNotBlank()) {
                        val buttonText = extras.optString("detailBtnText")
                        builder.setNeutralButton(buttonText.ifBlank { "查看详情" }) { _, _ ->
                            if (extras.optBoolean("openDetailUrlOutside")) {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            } else {
                                JumpUtils.goWebView(this, url, "")
                            }
                        }
                    }
                }
                builder.show()
            }
        }
        // An interstitial is attempted on every creation of this activity.
        showHalfInstlAd()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Releases any ads still held when the activity goes away.
        fullVideoAd?.destroy()
        interstitialAd?.destroy()
        super.onDestroy()
    }

    /**
     * Receives string actions on the main thread. Either re-login action sends the user to login
     * and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        when (action) {
            "io.aegon.vibrate.ACTION_ON_PAY_PAGE_OPENED" -> {
                loadAd()
            }
            "galbedex.lib.ACTION_ON_RELOGIN_REQUIRED", "galbedex.lib.ACTION_ON_FORCED_TO_GO_OFFLINE" -> {
                JumpUtils.goLogin(this)
                finish()
            }
            "galbedex.lib.ACTION_ON_SHOW_SPLASH_AD" -> JumpUtils.goSplashAd(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so choices made by loadAd take effect when the user returns to
        // this screen.
        if (!AppUtils.isVip()) showAd()
    }

    override fun onStart() {
        super.onStart()
        // Queried on every start, including returns from other screens.
        viewModel.queryCouple()
    }
}
