// Stand-in for the GDT ad SDK's VideoOption and its builder (not served here).
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        /**
         * Ignored here, unlike in the real SDK.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
