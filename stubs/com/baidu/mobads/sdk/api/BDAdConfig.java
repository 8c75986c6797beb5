// Stand-in for the Baidu ad SDK's BDAdConfig (not served here): init reports success to the init
// listener once an app id is set.
package com.baidu.mobads.sdk.api;

import adstandin.Placeholder;
import android.content.Context;

public class BDAdConfig {
    public interface BDAdInitListener {
        void success();

        void fail();
    }

    private String appsid;
    private BDAdInitListener initListener;

    /**
     * In this stub, init only checks that an app id was set, then posts success or fail. The Baidu
     * SDK starts its ad services and reports the real outcome.
     */
    public void init() {
        Placeholder.post(() -> {
            if (initListener == null) return;
            if (appsid != null && !appsid.isEmpty()) initListener.success();
            else initListener.fail();
        });
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        /**
         * This stub ignores this setter, the setters after it and the context given to build,
         * whereas the Baidu SDK applies them to its setup.
         */
        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setLpMultiProcess(boolean multiProcess) {
            return this;
        }

        public Builder setCloseShake(boolean closeShake) {
            return this;
        }

        public Builder setWXAppid(String wxAppId) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            config.initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
