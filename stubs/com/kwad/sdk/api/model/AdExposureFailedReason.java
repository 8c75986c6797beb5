// Stand-in for the Kuaishou ad SDK's AdExposureFailedReason (not served here): the loss notice
// an app sends.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public String adnName;
    public int adnType;

    @Override
    public String toString() {
        return "winEcpm=" + winEcpm + ", adnName=" + adnName + ", adnType=" + adnType;
    }
}
