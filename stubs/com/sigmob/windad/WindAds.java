// Stand-in for the Sigmob ad SDK entry point WindAds (not served here): init and start report
// success; it keeps the app's resumed activity, where its full-screen ads are shown.
package com.sigmob.windad;

import adstandin.Placeholder;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * One shared instance records the resumed activity through lifecycle callbacks that init registers
 * while not yet initialised. Init and start answer through Placeholder.post without contacting any
 * server, unlike the SDK, which sets itself up with its service first.
 */
public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private static volatile Activity resumedActivity;
    private boolean adult;
    private boolean debugEnable;
    private boolean initialised;

    public static String getVersion() {
        return "4.20.0";
    }

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    /** The app's activity in front, for showing full-screen ads. */
    static Activity resumedActivity() {
        return resumedActivity;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    /**
     * The stub ignores this; the SDK uses it to switch personalised ads on or off.
     */
    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void init(Context context, WindAdOptions options, OnInitializationListener listener) {
        if (!initialised && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            resumedActivity = activity;
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle state) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            if (resumedActivity == activity) resumedActivity = null;
                        }
                    });
        }
        initialised = true;
        Placeholder.post(listener::onInitializationSuccess);
    }

    public void start(OnStartListener listener) {
        Placeholder.post(() -> {
            if (initialised) listener.onStartSuccess();
            else listener.onStartFail("WindAds.init was not called");
        });
    }
}
