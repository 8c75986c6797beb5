// Stand-in for the Sigmob ad SDK's base ad request (not served here): placement id, user id,
// options, and whether an ad may be shown more than once (keep-on).
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    private final String placementId;
    private boolean enableKeepOn;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isEnableKeepOn() {
        return enableKeepOn;
    }

    public void setEnableKeepOn(boolean enableKeepOn) {
        this.enableKeepOn = enableKeepOn;
    }
}
