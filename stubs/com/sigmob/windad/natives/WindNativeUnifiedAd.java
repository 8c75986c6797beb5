// Stand-in for the Sigmob ad SDK's feed loader WindNativeUnifiedAd (not served here): loadAd
// answers with placeholder ad data, or the no-fill error without a placement id.
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBidding;
import java.util.ArrayList;
import java.util.List;

public class WindNativeUnifiedAd extends WindBidding {
    public interface WindNativeAdLoadListener {
        void onAdLoad(List<WindNativeAdData> ads, String placementId);

        void onAdError(WindAdError error, String placementId);
    }

    private final WindNativeAdRequest request;
    private WindNativeAdLoadListener listener;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        super(request.getPlacementId());
        this.request = request;
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        load(() -> {
            List<WindNativeAdData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) ads.add(new WindNativeAdData());
            listener.onAdLoad(ads, request.getPlacementId());
        }, () -> listener.onAdError(WindAdError.NO_FILL, request.getPlacementId()));
    }
}
