// Stand-in for the Mintegral ad SDK's BidManager (not served here): bid answers with a bid token,
// or fails without a unit id.
package com.mbridge.msdk.mbbid.out;

import adstandin.Placeholder;
import java.util.UUID;

public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        Placeholder.post(() -> {
            if (unitId == null || unitId.isEmpty()) listener.onFailed("no unit id");
            else listener.onSuccessed(new BidResponsed(UUID.randomUUID().toString()));
        });
    }
}
