// Stand-in for the Sigmob ad SDK's reward ad WindRewardVideoAd (not served here): show puts the
// placeholder over the app's resumed activity; reports started, clicked, and once shown and
// closed the end and the reward, then closed.
package com.sigmob.windad.rewardVideo;

import adstandin.Placeholder;
import android.app.Activity;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBidding;
import java.util.Map;

public class WindRewardVideoAd extends WindBidding {
    private final String placementId;
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request.getPlacementId());
        placementId = request.getPlacementId();
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> {
            listener.onRewardAdPreLoadSuccess(placementId);
            listener.onRewardAdLoadSuccess(placementId);
        }, () -> listener.onRewardAdLoadError(WindAdError.NO_FILL, placementId));
    }

    public void show(Map<String, Object> options) {
        Activity activity = resumedActivity();
        if (activity == null) {
            Placeholder.post(() -> listener.onRewardAdPlayError(new WindAdError(600100, "no activity"), placementId));
            return;
        }
        Placeholder.fullScreen(activity, () -> {
            shown = true;
            listener.onRewardAdPlayStart(placementId);
        }, () -> listener.onRewardAdClicked(placementId), () -> {
            if (shown) {
                listener.onRewardAdPlayEnd(placementId);
                listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
            }
            listener.onRewardAdClosed(placementId);
        });
    }
}
