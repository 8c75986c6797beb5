// Stand-in for the BeiZi fusion ad SDK entry point BeiZis (not served here): init just records
// that it was called (the SDK gives no init callback).
package com.beizi.fusion;

import android.content.Context;

public final class BeiZis {
    private static volatile boolean initialised;

    private BeiZis() {
    }

    public static String getSdkVersion() {
        return "4.90.0";
    }

    public static void init(Context context, String appId, BeiZiCustomController controller, String extra, String oaid) {
        initialised = true;
    }

    static boolean isInitialised() {
        return initialised;
    }

    public static void setSupportPersonalized(boolean support) {
    }
}
