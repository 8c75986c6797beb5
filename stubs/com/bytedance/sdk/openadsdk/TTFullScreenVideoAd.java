// Stand-in for the Pangle SDK's full-screen video ad TTFullScreenVideoAd (not served here), which
// GroMore also uses for interstitials: shows the winning network's ad and reports shown, clicked,
// closed, completed and skipped.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.GroMoreMediation;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.full_video.MediationCustomFullVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.List;

public class TTFullScreenVideoAd implements GroMoreMediation.Sink {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final GroMoreMediation.Bid winner;
    private final MediationBaseManager manager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(GroMoreMediation.Bid winner, List<GroMoreMediation.Bid> bids) {
        this.winner = winner;
        manager = new MediationBaseManager(winner, bids);
        GroMoreMediation.attach(winner.getLoader(), this);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (winner.getLoader() instanceof MediationCustomInterstitialLoader) {
            ((MediationCustomInterstitialLoader) winner.getLoader()).showAd(activity);
        } else {
            ((MediationCustomFullVideoLoader) winner.getLoader()).showAd(activity);
        }
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    @Override
    public void onAdEvent(String event, Object arg) {
        if (listener == null) return;
        switch (event) {
            case "show": listener.onAdShow(); break;
            case "click": listener.onAdVideoBarClick(); break;
            case "close": listener.onAdClose(); break;
            case "complete": listener.onVideoComplete(); break;
            case "skip": listener.onSkippedVideo(); break;
            default: break;
        }
    }
}
