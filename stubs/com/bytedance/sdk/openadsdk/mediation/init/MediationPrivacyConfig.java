// Stand-in for GroMore's default privacy config (Pangle mediation, not served here); the app
// overrides the answers.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig implements IMediationPrivacyConfig {
    @Override
    public boolean isLimitPersonalAds() {
        return false;
    }

    @Override
    public boolean isProgrammaticRecommend() {
        return true;
    }

    @Override
    public boolean isCanUseOaid() {
        return true;
    }
}
