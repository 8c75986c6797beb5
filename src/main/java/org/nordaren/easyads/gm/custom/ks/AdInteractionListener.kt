/*
 * Each callback first logs its name through the loader; only show, click and close then go on to
 * the loader's matching interstitial call method, in the order the Kuaishou SDK delivers them.
 */
package org.nordaren.easyads.gm.custom.ks

import com.kwad.sdk.api.KsInterstitialAd

/**
 * Passes a Kuaishou interstitial's events on to GroMore through the loader.
 */
internal class AdInteractionListener(private val loader: KsInterstitialLoader) : KsInterstitialAd.AdInteractionListener {
    override fun onAdShow() {
        loader.logD("onAdShow")
        loader.callInterstitialShow()
    }

    override fun onAdClicked() {
        loader.logD("onAdClicked")
        loader.callInterstitialAdClick()
    }

    override fun onAdClosed() {
        loader.logD("onAdClosed")
        loader.callInterstitialClosed()
    }

    /**
     * Page dismiss, video start, end and error, and skip are only logged; GroMore hears nothing of
     * them.
     */
    override fun onPageDismiss() {
        loader.logD("onPageDismiss")
    }

    override fun onVideoPlayStart() {
        loader.logD("onVideoPlayStart")
    }

    override fun onVideoPlayEnd() {
        loader.logD("onVideoPlayEnd")
    }

    override fun onVideoPlayError(code: Int, extra: Int) {
        loader.logE("onVideoPlayError，code = $code，extra = $extra")
    }

    override fun onSkippedAd() {
        loader.logD("onSkippedAd")
    }
}
