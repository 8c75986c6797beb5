// Stand-in for GroMore's custom-network interstitial loader MediationCustomInterstitialLoader
// (Pangle mediation, not served here): load answers with callLoadSuccess/callLoadFail; showAd
// shows the ad; the call* events go to the app-side full-screen ad (TTFullScreenVideoAd).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callLoadSuccess() {
        bridgeLoaded(null, null);
    }

    public void callLoadSuccess(double ecpm) {
        bridgeLoaded(ecpm, null);
    }

    public void callInterstitialShow() {
        bridgeEvent("show", null);
    }

    public void callInterstitialAdClick() {
        bridgeEvent("click", null);
    }

    public void callInterstitialClosed() {
        bridgeEvent("close", null);
    }

    public void callInterstitialAdOpened() {
    }

    public void callInterstitialAdLeftApplication() {
    }
}
