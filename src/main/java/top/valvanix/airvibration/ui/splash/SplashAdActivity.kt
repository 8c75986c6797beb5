/*
 * Hosts the splash screen. It always embeds a custom splash fragment, then either shows only that
 * fragment or requests a splash ad into binding.container through AdHelper. If the ad flow
 * finishes with true, the current time is stored in MMKV and the activity finishes. If it finishes
 * with false, the custom fragment is shown and finishes the activity from its callback. The
 * created ad is kept so onDestroy can release it, and back and home key events are swallowed.
 */
package top.valvanix.airvibration.ui.splash

import android.os.Bundle
import android.view.KeyEvent
import cn.wandersnail.commons.util.ScreenUtils
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.ui.ad.CustomSplashAdFragment
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.SplashAdOption
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.SplashActivityBinding

/**
 * 开屏广告
 */
class SplashAdActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {

    private var splashAd: IAd? = null

    /**
     * 返回数据绑定的资源文件
     */
    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun useFullScreenMode() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = CustomSplashAdFragment()
        // commitNow attaches the fragment synchronously, so show can be called on it right away in
        // either branch below.
        supportFragmentManager.beginTransaction()
            .replace(R.id.customSplashContainer, fragment)
            .commitNow()
        if (intent.getBooleanExtra("show_custom_splash_only", false)) {
            fragment.show { finish() }
            return
        }
        val adListener = object : SimpleAdListener() {
            override fun onCreate(ad: IAd) {
                splashAd = ad
            }
        }
        val option = SplashAdOption().apply {
            setHeight(ScreenUtils.getRealScreenSize(this@SplashAdActivity)[1])
            setOnFinish {
                if (it) {
                    MyApplication.instance.getMMKV().encode(
                        "main_splash_ad_showing_millis",
                        System.currentTimeMillis()
                    )
                    finish()
                } else {
                    fragment.show { finish() }
                }
            }
            setListener(adListener)
        }
        AdHelper.showSplash(this, binding.container, option)
    }

    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes these keys, so they cannot close the splash early.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
