// Stand-in for the Pangle SDK's splash ad CSJSplashAd (not served here): shows the winning
// network's splash in the container and reports shown, clicked and closed (type 1 skip, 2 end).
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.GroMoreMediation;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.List;

public class CSJSplashAd implements GroMoreMediation.Sink {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final GroMoreMediation.Bid winner;
    private final MediationBaseManager manager;
    private SplashAdListener listener;

    CSJSplashAd(GroMoreMediation.Bid winner, List<GroMoreMediation.Bid> bids) {
        this.winner = winner;
        manager = new MediationBaseManager(winner, bids);
        GroMoreMediation.attach(winner.getLoader(), this);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        ((MediationCustomSplashLoader) winner.getLoader()).showAd(container);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    @Override
    public void onAdEvent(String event, Object arg) {
        if (listener == null) return;
        switch (event) {
            case "show": listener.onSplashAdShow(this); break;
            case "click": listener.onSplashAdClick(this); break;
            case "skip": listener.onSplashAdClose(this, 1); break;
            case "close": listener.onSplashAdClose(this, 2); break;
            default: break;
        }
    }
}
