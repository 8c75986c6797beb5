// Stand-in for the Pangle SDK's LocationProvider (not served here).
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
