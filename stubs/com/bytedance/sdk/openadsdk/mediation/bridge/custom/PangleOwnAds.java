// Part of the Pangle/GroMore stand-in: Pangle's own ads in a mediated load (entries named
// "pangle"), each a placeholder that fills at once and reports shown, clicked and closed (a reward
// ad its reward once shown and closed), through the same bridge as the custom networks.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import adstandin.Placeholder;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.full_video.MediationCustomFullVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import java.util.Collections;
import java.util.Map;

final class PangleOwnAds {
    private PangleOwnAds() {
    }

    static MediationCustomBaseLoader create(String type) {
        switch (type) {
            case "splash": return new Splash();
            case "feed": return new Feed();
            case "reward": return new Reward();
            case "full_video": return new FullVideo();
            case "interstitial": return new Interstitial();
            default: return null;
        }
    }

    static final class Splash extends MediationCustomSplashLoader {
        @Override
        public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
            Placeholder.post(this::callLoadSuccess);
        }

        @Override
        public void showAd(ViewGroup container) {
            Placeholder.splash(container, this::callSplashAdShow, this::callSplashAdClicked, this::callSplashAdDismiss);
        }
    }

    static final class Feed extends MediationCustomNativeLoader {
        @Override
        public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
            NativeAd ad = new NativeAd(context);
            Placeholder.post(() -> callLoadSuccess(Collections.singletonList(ad)));
        }
    }

    static final class NativeAd extends MediationCustomNativeAd {
        private final Context context;
        private View view;

        NativeAd(Context context) {
            this.context = context;
            setExpressAd(true);
        }

        @Override
        public View getExpressView() {
            if (view == null) view = Placeholder.feedView(context, this::callAdShow, this::callAdClick);
            return view;
        }

        @Override
        public void render() {
            callRenderSuccess(-1f, -2f);
        }
    }

    static final class Reward extends MediationCustomRewardVideoLoader {
        private AdSlot adSlot;
        private boolean shown;

        @Override
        public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
            this.adSlot = adSlot;
            Placeholder.post(this::callLoadSuccess);
        }

        @Override
        public void showAd(Activity activity) {
            Placeholder.fullScreen(activity, () -> {
                shown = true;
                callRewardVideoAdShow();
            }, this::callRewardVideoAdClick, () -> {
                if (shown) {
                    callRewardVideoComplete();
                    callRewardVideoRewardVerify(new MediationRewardItem() {
                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }

                        @Override
                        public float getAmount() {
                            return adSlot.getRewardAmount();
                        }

                        @Override
                        public String getRewardName() {
                            return adSlot.getRewardName();
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }
                    });
                }
                callRewardVideoAdClosed();
            });
        }
    }

    static final class FullVideo extends MediationCustomFullVideoLoader {
        @Override
        public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
            Placeholder.post(this::callLoadSuccess);
        }

        @Override
        public void showAd(Activity activity) {
            Placeholder.fullScreen(activity, this::callFullVideoAdShow, this::callFullVideoAdClick, this::callFullVideoAdClosed);
        }
    }

    static final class Interstitial extends MediationCustomInterstitialLoader {
        @Override
        public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
            Placeholder.post(this::callLoadSuccess);
        }

        @Override
        public void showAd(Activity activity) {
            Placeholder.fullScreen(activity, this::callInterstitialShow, this::callInterstitialAdClick, this::callInterstitialClosed);
        }
    }
}
