/*
 * Loads a GroMore splash sized to the screen width and the option's or screen height, shows it in
 * the container and ends it once through the option's onFinish. The load timeout goes to the
 * network as well as to the shared timer. After a render, loadOnly keeps the splash for show();
 * otherwise it shows at once. shown, set by the network's show callback, is what onFinish
 * receives, and finished keeps close, render failure and load failure from calling it twice.
 */
package org.nordaren.easyads.gm;

import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.nordaren.easyads.EasyAds;
import org.nordaren.easyads.option.SplashAdOption;
import org.nordaren.easyads.utils.UiUtils;

/**
 * A splash through GroMore. Ends with the option's onFinish once: true after the ad was shown and
 * closed, false when none could be shown.
 */
public class GMSplashAd extends GMBaseAd<SplashAdOption> {
    private final ViewGroup container;
    private CSJSplashAd splashAd;
    /**
     * Becomes onFinish's argument: true only if the network reported the splash as shown.
     */
    private boolean shown;
    /**
     * Guards onFinish so it runs only once per ad.
     */
    private boolean finished;

    public GMSplashAd(ComponentActivity activity, ViewGroup container, GroMoreAdProvider provider, SplashAdOption option) {
        super(activity, provider, option);
        this.container = container;
    }

    @Override
    protected String adType() {
        return "splash";
    }

    /**
     * The requested splash height in px: the option's, else the screen height.
     */
    public int getHeight() {
        ComponentActivity activity = getActivity();
        // A positive option height wins; with no activity the option's value comes back as is,
        // e.g. 0.
        if (option.getHeight() > 0 || activity == null) return option.getHeight();
        return UiUtils.INSTANCE.getDisplayScreenHeight(activity);
    }

    @Override
    public void load() {
        ComponentActivity activity = getActivity();
        String codeId = resolveCodeId();
        if (activity == null || codeId == null) {
            EasyAds.INSTANCE.getLogger().e(logPrefix() + " 没有可用广告位");
            onLoadFailed();
            return;
        }
        // Width in px is always the screen width; the express size converts both sides to dp with
        // px2dpF.
        int width = UiUtils.INSTANCE.getDisplayScreenWidth(activity);
        int height = getHeight();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(UiUtils.INSTANCE.px2dpF(activity, width), UiUtils.INSTANCE.px2dpF(activity, height))
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        beginLoad(adSlot);
        // The timeout is also handed to loadSplashAd, cast from long to int.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // A result after the shared timeout is dropped; fail has already finished the
                // splash with false.
                if (!endLoad()) return;
                splashAd = ad;
                recordBidding(ad.getMediationManager());
                ad.setSplashAdListener(splashAdListener);
                runOnMain(() -> {
                    if (listener != null) listener.onLoad(GMSplashAd.this);
                });
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // A null error still fails the load, with no code or message in the log.
                fail("onSplashLoadFail：" + (error == null ? "" : error.getCode() + "，" + error.getMsg()));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                runOnMain(() -> {
                    // Ignores a render whose load had already timed out.
                    if (splashAd == null) return;
                    if (option.getLoadOnly()) {
                        adReady = true;
                    } else {
                        showAd();
                    }
                    if (listener != null) listener.onRenderSuccess(GMSplashAd.this);
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                runOnMain(() -> {
                    if (listener != null) listener.onRenderFail(GMSplashAd.this);
                    // A render failure ends the splash, with false unless it had been shown.
                    finish();
                });
            }
        }, (int) loadTimeoutMillis);
    }

    private final CSJSplashAd.SplashAdListener splashAdListener = new CSJSplashAd.SplashAdListener() {
        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            runOnMain(() -> {
                shown = true;
                // The splash can no longer be shown again once on screen.
                adReady = false;
                saveDisplayTime();
                if (listener != null) listener.onShow(GMSplashAd.this);
            });
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            runOnMain(() -> {
                if (listener != null) listener.onClicked(GMSplashAd.this);
            });
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            runOnMain(() -> {
                if (listener != null) listener.onClose(GMSplashAd.this);
                // The listener hears the close before onFinish ends the splash.
                finish();
            });
        }
    };

    @Override
    protected void onLoadFailed() {
        super.onLoadFailed();
        // The listener hears the failure first, then the splash ends with false.
        finish();
    }

    private void finish() {
        if (finished) return;
        finished = true;
        option.getOnFinish().invoke(shown);
    }

    private void showAd() {
        // splashAd is not checked here; callers reach this only after the render callback or
        // isReady found it set.
        container.removeAllViews();
        splashAd.showSplashView(container);
        adReady = false;
    }

    @Override
    public boolean isReady() {
        return adReady && splashAd != null;
    }

    @Override
    public void show() {
        if (isReady()) showAd();
    }

    @Override
    public void destroy() {
        // Drops the splash and listener; a late render callback then sees splashAd null and stops.
        splashAd = null;
        adReady = false;
        listener = null;
    }
}
