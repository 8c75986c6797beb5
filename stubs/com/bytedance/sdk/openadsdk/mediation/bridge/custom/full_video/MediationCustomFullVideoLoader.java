// Stand-in for GroMore's custom-network full-screen video loader MediationCustomFullVideoLoader
// (Pangle mediation, not served here): load answers with callLoadSuccess/callLoadFail; showAd
// shows the ad; the call* events go to the app-side full-screen ad (TTFullScreenVideoAd).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.full_video;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomFullVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callLoadSuccess() {
        bridgeLoaded(null, null);
    }

    public void callLoadSuccess(double ecpm) {
        bridgeLoaded(ecpm, null);
    }

    /**
     * Does nothing in this stub; GroMore passes it on to the app as the video-cached callback.
     */
    public void callAdVideoCache() {
    }

    public void callFullVideoAdShow() {
        bridgeEvent("show", null);
    }

    public void callFullVideoAdClick() {
        bridgeEvent("click", null);
    }

    public void callFullVideoAdClosed() {
        bridgeEvent("close", null);
    }

    public void callFullVideoComplete() {
        bridgeEvent("complete", null);
    }

    public void callFullVideoSkippedVideo() {
        bridgeEvent("skip", null);
    }

    public void callFullVideoError() {
        bridgeEvent("error", null);
    }
}
