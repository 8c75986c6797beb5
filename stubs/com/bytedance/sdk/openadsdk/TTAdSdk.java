// Stand-in for the Pangle (CSJ) ad SDK entry point TTAdSdk (not served here): init keeps the
// config (GroMore's local config goes to the mediation stand-in); start initialises the custom
// networks of that config and reports success.
package com.bytedance.sdk.openadsdk;

import adstandin.Placeholder;
import android.content.Context;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.GroMoreMediation;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile Context appContext;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        GroMoreMediation.setLocalConfig(config.getMediationConfig() == null ? null
                : config.getMediationConfig().getCustomLocalConfig());
        appContext = context.getApplicationContext();
    }

    public static void start(Callback callback) {
        Context context = appContext;
        if (context != null) GroMoreMediation.initCustomNetworks(context);
        Placeholder.post(() -> {
            if (context != null) callback.success();
            else callback.fail(4000, "TTAdSdk.init was not called");
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
