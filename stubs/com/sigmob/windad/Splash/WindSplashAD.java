// Stand-in for the Sigmob ad SDK's splash WindSplashAD (not served here): show puts the
// placeholder in the container and reports shown, clicked and closed.
package com.sigmob.windad.Splash;

import adstandin.Placeholder;
import android.view.ViewGroup;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBidding;

public class WindSplashAD extends WindBidding {
    private final String placementId;
    private final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request.getPlacementId());
        placementId = request.getPlacementId();
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> listener.onSplashAdLoadSuccess(placementId),
                () -> listener.onSplashAdLoadFail(WindAdError.NO_FILL, placementId));
    }

    public void show(ViewGroup container) {
        Placeholder.splash(container, () -> {
            shown = true;
            listener.onSplashAdShow(placementId);
        }, () -> listener.onSplashAdClick(placementId), () -> listener.onSplashAdClose(placementId));
    }
}
