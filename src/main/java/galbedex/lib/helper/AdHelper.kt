package galbedex.lib.helper

import org.nordaren.easyads.EasyAds

/**
 * Bridge from the app to EasyAds. So far only what galbedex.lib.utils.AppUtils needs; the show*
 * calls belong with the library's screens and helpers.
 */
object AdHelper {
    /** A rewarded ad can be asked for: EasyAds is up through GroMore or a network with a reward slot. */
    fun hasReward(): Boolean {
        if (!EasyAds.isInitSuccess()) return false
        if (EasyAds.getAdProvider()?.isInitSuccess() == true) return true
        return EasyAds.data?.apps.orEmpty().any { app ->
            app.codeList.orEmpty().any { it.enabled != false && it.type?.startsWith("reward") == true }
        }
    }
}
