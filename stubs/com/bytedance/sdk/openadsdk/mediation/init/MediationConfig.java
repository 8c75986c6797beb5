// Stand-in for GroMore's MediationConfig and its builder (Pangle mediation, not served here):
// carries the local config JSON the app hands over, which the mediation stand-in reads.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public class MediationConfig {
    private JSONObject customLocalConfig;

    public JSONObject getCustomLocalConfig() {
        return customLocalConfig;
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        /**
         * These three ignore their argument in this stub, while GroMore's builder keeps the
         * values.
         */
        public Builder setOpensdkVer(String version) {
            return this;
        }

        public Builder setWxAppId(String appId) {
            return this;
        }

        public Builder setWxInstalled(boolean installed) {
            return this;
        }

        public Builder setCustomLocalConfig(JSONObject localConfig) {
            config.customLocalConfig = localConfig;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
