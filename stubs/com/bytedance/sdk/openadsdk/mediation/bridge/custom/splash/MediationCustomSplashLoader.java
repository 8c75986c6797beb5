// Stand-in for GroMore's custom-network splash loader MediationCustomSplashLoader (Pangle
// mediation, not served here): load answers with callLoadSuccess/callLoadFail; showAd puts the ad
// in the container; the call* events go to the app-side splash ad (CSJSplashAd).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomBaseLoader {
    public abstract void showAd(ViewGroup container);

    public void callLoadSuccess() {
        bridgeLoaded(null, null);
    }

    public void callLoadSuccess(double ecpm) {
        bridgeLoaded(ecpm, null);
    }

    public void callSplashAdShow() {
        bridgeEvent("show", null);
    }

    public void callSplashAdClicked() {
        bridgeEvent("click", null);
    }

    public void callSplashAdSkip() {
        bridgeEvent("skip", null);
    }

    public void callSplashAdDismiss() {
        bridgeEvent("close", null);
    }
}
