package org.nordaren.easyads.base

import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import java.util.concurrent.ConcurrentHashMap
import org.nordaren.easyads.EasyAdsConfig
import org.nordaren.easyads.InitCallback
import org.nordaren.easyads.bean.EasyAdsData
import org.nordaren.easyads.option.BannerAdOption
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * A provider that initialises its networks and shows every ad type. initResultMap holds each
 * network's init state: -1 pending, 0 failed, 1 succeeded; the final state is set once all have
 * reported.
 */
abstract class BaseAdProvider {
    /**
     * Keyed by network; may be written from several threads as the networks report.
     */
    val initResultMap: MutableMap<String, Int> = ConcurrentHashMap()

    /**
     * Stays -1 until setFinalInitState, so useGroMore is false while GroMore is starting.
     */
    @Volatile
    private var finalInitState = -1

    /** Whether initialisation has finished, successfully or not. */
    fun isInitialized(): Boolean = finalInitState != -1

    fun isInitSuccess(): Boolean = finalInitState == 1

    /** 0 failed, 1 succeeded. */
    fun setFinalInitState(state: Int) {
        finalInitState = state
    }

    /**
     * callback must be called exactly once, since EasyAds.init counts one report per provider.
     */
    abstract fun initialize(application: Application, config: EasyAdsConfig, data: EasyAdsData, callback: InitCallback)

    abstract fun showBanner(activity: ComponentActivity, container: ViewGroup, option: BannerAdOption)

    abstract fun showFeed(activity: ComponentActivity, container: ViewGroup, option: FeedAdOption)

    abstract fun showFullVideo(activity: ComponentActivity, option: FullVideoAdOption)

    abstract fun showInterstitial(activity: ComponentActivity, option: InterstitialAdOption)

    abstract fun showReward(activity: ComponentActivity, option: RewardAdOption)

    abstract fun showSplash(activity: ComponentActivity, container: ViewGroup, option: SplashAdOption)
}
