// Part of the Kuaishou ad SDK stand-in, no outside class: the ecpm and bidding notices its ads
// share; a placeholder has no price (0), and the notices are logged as given.
package com.kwad.sdk.api;

import android.util.Log;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public abstract class KsBidding {
    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(long ecpm, long highestLossEcpm) {
        Log.i("KsAdSDK", "bid win: ecpm=" + ecpm + ", highestLossEcpm=" + highestLossEcpm);
    }

    public void reportAdExposureFailed(int reason, AdExposureFailedReason info) {
        Log.i("KsAdSDK", "bid loss: reason=" + reason + ", " + info);
    }
}
