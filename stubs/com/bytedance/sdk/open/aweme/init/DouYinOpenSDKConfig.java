// Stand-in for the DouYin OpenSDK's configuration (DouYin OpenSDK is not served here): context,
// client key and log sink given to DouYinOpenApiFactory.initConfig.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;
import com.bytedance.sdk.open.aweme.core.OpenLogService;

public class DouYinOpenSDKConfig {
    private final Context context;
    private final String clientKey;
    private final OpenLogService logService;
    private final boolean autoStartTracker;

    private DouYinOpenSDKConfig(Builder b) {
        context = b.context;
        clientKey = b.clientKey;
        logService = b.logService;
        autoStartTracker = b.autoStartTracker;
    }

    public OpenLogService getLogService() {
        return logService;
    }

    public static class Builder {
        private Context context;
        private String clientKey;
        private OpenLogService logService;
        private boolean autoStartTracker;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder logService(OpenLogService logService) {
            this.logService = logService;
            return this;
        }

        public Builder autoStartTracker(boolean autoStartTracker) {
            this.autoStartTracker = autoStartTracker;
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig(this);
        }
    }
}
