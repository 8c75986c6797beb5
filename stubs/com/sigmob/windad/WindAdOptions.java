// Stand-in for the Sigmob ad SDK's WindAdOptions (not served here).
package com.sigmob.windad;

public class WindAdOptions {
    private WindCustomController customController;

    /**
     * appId and appKey are dropped here; the real SDK uses them to identify the app.
     */
    public WindAdOptions(String appId, String appKey) {
    }

    public WindCustomController getCustomController() {
        return customController;
    }

    public void setCustomController(WindCustomController customController) {
        this.customController = customController;
    }
}
