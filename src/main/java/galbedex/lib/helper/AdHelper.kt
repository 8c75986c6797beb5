package galbedex.lib.helper

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * Bridge from the app to EasyAds. EasyAds itself checks the app's canShowAd() (unless the option's
 * forceShow) and the interval/daily cap (unless ignoreLimit); an ad that cannot be served ends in
 * the listener's onLoadFail (a splash also in onFinish(false)).
 */
object AdHelper {
    fun showSplash(activity: ComponentActivity, container: ViewGroup, option: SplashAdOption) {
        EasyAds.showSplash(activity, container, option)
    }

    fun showFeed(activity: ComponentActivity, container: ViewGroup, option: FeedAdOption) {
        EasyAds.showFeed(activity, container, option)
    }

    fun showFullVideo(activity: ComponentActivity, option: FullVideoAdOption) {
        EasyAds.showFullVideo(activity, option)
    }

    fun showInterstitial(activity: ComponentActivity, option: InterstitialAdOption) {
        EasyAds.showInterstitial(activity, option)
    }

    fun showReward(activity: ComponentActivity, option: RewardAdOption) {
        EasyAds.showReward(activity, option)
    }

    /** A rewarded ad can be asked for: EasyAds is up through GroMore or a network with a reward slot. */
    fun hasReward(): Boolean {
        // Before EasyAds has initialised, no ad can be served, so no reward either.
        if (!EasyAds.isInitSuccess()) return false
        // A provider that initialised counts as able to serve rewards, without checking its slots.
        if (EasyAds.getAdProvider()?.isInitSuccess() == true) return true
        // Otherwise at least one configured slot must have a type starting with "reward" and must
        // not be switched off. An enabled value of null counts as on.
        return EasyAds.data?.apps.orEmpty().any { app ->
            app.codeList.orEmpty().any { it.enabled != false && it.type?.startsWith("reward") == true }
        }
    }
}
