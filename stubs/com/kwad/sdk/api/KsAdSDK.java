// Stand-in for the Kuaishou (Kwai) ad SDK entry point KsAdSDK (not served here): init keeps the
// config, start reports success through its start and init callbacks, loads give placeholders.
package com.kwad.sdk.api;

import adstandin.Placeholder;
import android.content.Context;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile SdkConfig config;
    private static volatile boolean started;
    /** The app's context from init, for the views that render makes. */
    static volatile Context context;

    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        return "3.3.0";
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        KsAdSDK.context = context.getApplicationContext();
    }

    public static void start() {
        SdkConfig c = config;
        if (c == null) return;
        started = true;
        Placeholder.post(() -> {
            if (c.initCallback != null) c.initCallback.onSuccess();
            if (c.startCallback != null) c.startCallback.onSuccess();
        });
    }

    public static boolean haseInit() {
        return started;
    }

    /**
     * This switch and the next are ignored in this stub, while the Kuaishou SDK applies them.
     */
    public static void setPersonalRecommend(boolean enabled) {
    }

    public static void setProgrammaticRecommend(boolean enabled) {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
