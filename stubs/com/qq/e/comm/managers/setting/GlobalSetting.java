// Stand-in for the GDT ad SDK's GlobalSetting (not served here): privacy and channel switches,
// which a placeholder has no use for.
package com.qq.e.comm.managers.setting;

import java.util.Map;

/**
 * Every setter here does nothing; the real class keeps these switches for the SDK.
 */
public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setPersonalizedState(int state) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }

    public static void setChannel(int channel) {
    }
}
