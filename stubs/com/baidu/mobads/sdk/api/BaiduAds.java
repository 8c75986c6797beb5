// Part of the Baidu ad SDK stand-in, no outside class: what its full-screen ads share, a load
// (no-fill without an ad place id) and the shown state.
package com.baidu.mobads.sdk.api;

import adstandin.Placeholder;

public abstract class BaiduAds extends BaiduBidding {
    static final int NO_FILL = 40000;
    final String adPlaceId;
    boolean loaded;
    boolean shown;

    BaiduAds(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** Loads: onLoaded, or onNoFill when there is no ad place id. */
    void load(Runnable onLoaded, Runnable onNoFill) {
        Placeholder.post(() -> {
            if (adPlaceId == null || adPlaceId.isEmpty()) {
                onNoFill.run();
                return;
            }
            loaded = true;
            onLoaded.run();
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }
}
