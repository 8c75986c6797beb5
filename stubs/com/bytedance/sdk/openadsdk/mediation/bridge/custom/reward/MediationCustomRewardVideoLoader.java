// Stand-in for GroMore's custom-network reward loader MediationCustomRewardVideoLoader (Pangle
// mediation, not served here): load answers with callLoadSuccess/callLoadFail; showAd shows the
// ad; the call* events (with the reward) go to the app-side reward ad (TTRewardVideoAd).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomBaseLoader {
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

    public void callRewardVideoAdShow() {
        bridgeEvent("show", null);
    }

    public void callRewardVideoAdClick() {
        bridgeEvent("click", null);
    }

    public void callRewardVideoAdClosed() {
        bridgeEvent("close", null);
    }

    public void callRewardVideoComplete() {
        bridgeEvent("complete", null);
    }

    public void callRewardVideoSkippedVideo() {
        bridgeEvent("skip", null);
    }

    public void callRewardVideoError() {
        bridgeEvent("error", null);
    }

    public void callRewardVideoRewardVerify(MediationRewardItem item) {
        bridgeEvent("reward", item);
    }
}
