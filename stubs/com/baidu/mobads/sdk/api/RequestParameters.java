// Stand-in for the Baidu ad SDK's RequestParameters and its builder (not served here).
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    /**
     * Unlike Baidu's, keeps no settings.
     */
    public static class Builder {
        public Builder addExtra(String key, String value) {
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
