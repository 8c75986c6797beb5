package org.nordaren.easyads.normal

import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import org.nordaren.easyads.AdLoadListener
import org.nordaren.easyads.EasyAdsConfig
import org.nordaren.easyads.SplashListener
import org.nordaren.easyads.bean.NormalAdApp
import org.nordaren.easyads.option.BannerAdOption
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * 广告Provider
 */
internal abstract class AdnAdProvider(
    protected val application: Application,
    val config: EasyAdsConfig,
    val app: NormalAdApp
) : Comparable<AdnAdProvider> {

    /**
     * Throws if the app entry has no adnName, so every configured app must set it before a
     * provider is built.
     */
    fun adnName(): String {
        return app.adnName!!
    }

    /**
     * A missing priority counts as 0, so unset entries rank with explicit zeros.
     */
    fun priority(): Int {
        return app.priority ?: 0
    }

    /**
     * 初始化
     */
    abstract fun init(callback: AdnInitCallback)

    /**
     * 显示横幅广告
     * @param activity
     * @param container 广告容器
     * @param option 广告配置
     * @param listener 广告监听
     */
    abstract fun showBanner(
        activity: ComponentActivity,
        container: ViewGroup,
        option: BannerAdOption,
        listener: AdLoadListener
    )

    /**
     * 显示Feed广告
     * @param activity
     * @param container 广告容器
     * @param option 广告配置
     * @param listener 广告监听
     */
    abstract fun showFeed(
        activity: ComponentActivity,
        container: ViewGroup,
        option: FeedAdOption,
        listener: AdLoadListener
    )

    /**
     * 显示插屏广告
     * @param activity
     * @param option 广告配置
     * @param listener 广告监听
     */
    abstract fun showInterstitial(
        activity: ComponentActivity,
        option: InterstitialAdOption,
        listener: AdLoadListener
    )

    /**
     * 显示开屏广告
     * @param activity
     * @param container 必填
     * @param option 广告配置
     * @param listener 广告监听
     */
    abstract fun showSplash(
        activity: ComponentActivity,
        container: ViewGroup,
        option: SplashAdOption,
        listener: SplashListener
    )

    /**
     * 显示激励广告
     * @param activity
     * @param option 广告配置
     * @param listener 广告监听
     */
    abstract fun showReward(
        activity: ComponentActivity,
        option: RewardAdOption,
        listener: AdLoadListener
    )

    /**
     * 显示全屏视频广告
     * @param activity
     * @param option 广告配置
     * @param listener 广告监听
     */
    abstract fun showFullVideo(
        activity: ComponentActivity,
        option: FullVideoAdOption,
        listener: AdLoadListener
    )

    /**
     * 根据优先级比较
     * @param other
     */
    override fun compareTo(other: AdnAdProvider): Int {
        // Ascending by priority: a lower value sorts first. Subtraction is exact for small
        // priorities but could overflow near Int limits.
        return this.priority() - other.priority()
    }
}
