// Stand-in for the GDT (Tencent YLH) ad SDK entry point GDTAdSdk (not served here): start reports
// success once initWithoutStart has been called.
package com.qq.e.comm.managers;

import adstandin.Placeholder;
import android.content.Context;

public final class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static volatile boolean initialised;

    private GDTAdSdk() {
    }

    /**
     * The app id is ignored here; the real SDK uses it to identify the app.
     */
    public static void initWithoutStart(Context context, String appId) {
        initialised = true;
    }

    public static void start(OnStartListener listener) {
        Placeholder.post(() -> {
            if (initialised) listener.onStartSuccess();
            else listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
        });
    }
}
