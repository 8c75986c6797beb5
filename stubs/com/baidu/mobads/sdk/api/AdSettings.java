// Stand-in for the Baidu Union (Baiqingteng) ad SDK's AdSettings (not served here).
package com.baidu.mobads.sdk.api;

public final class AdSettings {
    private AdSettings() {
    }

    public static String getSDKVersion() {
        return "9.30";
    }
}
