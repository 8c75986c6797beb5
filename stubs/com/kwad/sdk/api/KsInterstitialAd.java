// Stand-in for the Kuaishou ad SDK's interstitial KsInterstitialAd (not served here): shows the
// full-screen placeholder and reports shown, clicked and closed.
package com.kwad.sdk.api;

import adstandin.Placeholder;
import android.app.Activity;

/**
 * Ignores the play config, reports no video start, end, error or skip, and reports closed then
 * page dismissed.
 */
public class KsInterstitialAd extends KsBidding {
    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onSkippedAd();
    }

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        Placeholder.fullScreen(activity, () -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) listener.onAdClicked();
        }, () -> {
            if (listener != null) {
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }
}
