// Part of the Sigmob ad SDK stand-in, no outside class: what its ads share, the ecpm (a
// placeholder has no price: "0"), the bidding notices (logged as given), the load (no-fill without
// a placement id) and the app's resumed activity for full-screen ads.
package com.sigmob.windad;

import adstandin.Placeholder;
import android.app.Activity;
import android.util.Log;
import java.util.Map;

public abstract class WindBidding {
    private final String placementId;
    protected boolean loaded;
    protected boolean shown;

    protected WindBidding(String placementId) {
        this.placementId = placementId;
    }

    public String getEcpm() {
        return "0";
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        Log.i("WindAds", "bid win: " + info);
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        Log.i("WindAds", "bid loss: " + info);
    }

    public void destroy() {
    }

    protected void load(Runnable onLoaded, Runnable onNoFill) {
        Placeholder.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                onNoFill.run();
                return;
            }
            loaded = true;
            onLoaded.run();
        });
    }

    protected static Activity resumedActivity() {
        return WindAds.resumedActivity();
    }
}
