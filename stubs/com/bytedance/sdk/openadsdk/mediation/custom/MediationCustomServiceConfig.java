// Stand-in for GroMore's MediationCustomServiceConfig (Pangle mediation, not served here): what a
// custom network adapter is told for one load, its slot id and the JSON of its config entry.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String slotId;
    private final String customAdapterJson;

    public MediationCustomServiceConfig(String slotId, String customAdapterJson) {
        this.slotId = slotId;
        this.customAdapterJson = customAdapterJson;
    }

    public String getADNNetworkSlotId() {
        return slotId;
    }

    public String getCustomAdapterJson() {
        return customAdapterJson;
    }
}
