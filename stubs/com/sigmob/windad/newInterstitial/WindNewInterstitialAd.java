// Stand-in for the Sigmob ad SDK's interstitial WindNewInterstitialAd (not served here): show puts
// the placeholder over the app's resumed activity and reports shown, clicked and closed.
package com.sigmob.windad.newInterstitial;

import adstandin.Placeholder;
import android.app.Activity;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBidding;
import java.util.Map;

/**
 * Shows a placeholder over the resumed activity in place of a real ad, and ignores the options
 * passed to show.
 */
public class WindNewInterstitialAd extends WindBidding {
    private final String placementId;
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        super(request.getPlacementId());
        placementId = request.getPlacementId();
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> {
            listener.onInterstitialAdPreLoadSuccess(placementId);
            listener.onInterstitialAdLoadSuccess(placementId);
        }, () -> listener.onInterstitialAdLoadError(WindAdError.NO_FILL, placementId));
    }

    public void show(Map<String, Object> options) {
        Activity activity = resumedActivity();
        if (activity == null) {
            Placeholder.post(() -> listener.onInterstitialAdShowError(new WindAdError(600100, "no activity"), placementId));
            return;
        }
        Placeholder.fullScreen(activity, () -> {
            shown = true;
            listener.onInterstitialAdShow(placementId);
        }, () -> listener.onInterstitialAdClicked(placementId), () -> listener.onInterstitialAdClosed(placementId));
    }
}
