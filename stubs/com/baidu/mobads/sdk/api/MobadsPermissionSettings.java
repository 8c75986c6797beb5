// Stand-in for the Baidu ad SDK's MobadsPermissionSettings (not served here): privacy switches,
// which a placeholder has no use for.
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {
    private MobadsPermissionSettings() {
    }

    public static void setPermissionAppList(boolean allowed) {
    }

    public static void setPermissionLocation(boolean allowed) {
    }

    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionStorage(boolean allowed) {
    }

    public static void setLimitPersonalAds(boolean limit) {
    }
}
