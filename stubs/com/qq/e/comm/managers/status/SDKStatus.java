// Stand-in for the GDT ad SDK's SDKStatus (not served here).
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    /**
     * A fixed string here; the real SDK reports the version actually bundled.
     */
    public static String getIntegrationSDKVersion() {
        return "4.600.0";
    }
}
