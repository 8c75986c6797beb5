/*
 * Loads and shows a GroMore full-screen video for the subclasses that play full screen. load
 * resolves the code id, calls beforeLoad, then starts the shared timeout and the request; the
 * first of success, error or timeout ends the load. Once the video is cached, loadOnly marks it
 * ready for show(), otherwise it plays at once. One interaction listener, attached to each loaded
 * ad, passes show, click and close to the app's listener on the main thread, calling onShown first
 * on show.
 */
package org.nordaren.easyads.gm;

import androidx.activity.ComponentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.nordaren.easyads.EasyAds;
import org.nordaren.easyads.option.AdOption;

/**
 * What the GroMore ads that play full screen (full-screen videos and interstitials, which GroMore
 * serves as full-screen ads) share: the load, the show and their events.
 */
public abstract class GMFullScreenAd<O extends AdOption<?>> extends GMBaseAd<O> {
    /**
     * Set only by a load that ended first; the cache callback checks it, so caching after a
     * timed-out first load is ignored.
     */
    private TTFullScreenVideoAd ad;

    protected GMFullScreenAd(ComponentActivity activity, GroMoreAdProvider provider, O option) {
        super(activity, provider, option);
    }

    @Override
    public void load() {
        ComponentActivity activity = getActivity();
        String codeId = resolveCodeId();
        // Fails without arming a timeout, so onLoadFailed runs directly on the caller's thread.
        if (activity == null || codeId == null) {
            EasyAds.INSTANCE.getLogger().e(logPrefix() + " 没有可用广告位");
            onLoadFailed();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setAdLoadType(TTAdLoadType.LOAD).build();
        // beforeLoad runs before the timeout starts, so whatever a subclass raises is up for the
        // whole wait.
        beforeLoad();
        beginLoad(adSlot);
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                fail("onError：" + code + "，" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loaded) {
                // A result after the timeout is dropped, so the listener never hears both
                // onLoadFail and onLoad.
                if (!endLoad()) return;
                ad = loaded;
                recordBidding(loaded.getMediationManager());
                // The interaction listener is attached before the app hears onLoad.
                loaded.setFullScreenVideoAdInteractionListener(interactionListener);
                runOnMain(() -> {
                    if (listener != null) listener.onLoad(GMFullScreenAd.this);
                });
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd cached) {
                runOnMain(() -> {
                    if (ad == null) return;
                    // With loadOnly the cached video waits for show(); otherwise it plays now.
                    // onRenderSuccess follows either way.
                    if (option.getLoadOnly()) {
                        adReady = true;
                    } else {
                        showAd();
                    }
                    if (listener != null) listener.onRenderSuccess(GMFullScreenAd.this);
                });
            }
        });
    }

    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener =
            new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    runOnMain(() -> {
                        // onShown runs before the show is counted and reported, so subclasses
                        // react first.
                        onShown();
                        saveDisplayTime();
                        if (listener != null) listener.onShow(GMFullScreenAd.this);
                    });
                }

                @Override
                public void onAdVideoBarClick() {
                    runOnMain(() -> {
                        if (listener != null) listener.onClicked(GMFullScreenAd.this);
                    });
                }

                @Override
                public void onAdClose() {
                    runOnMain(() -> {
                        if (listener != null) listener.onClose(GMFullScreenAd.this);
                    });
                }

                // Video completion and skips are not passed on to the listener.
                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onSkippedVideo() {
                }
            };

    /** Called just before the request starts. */
    protected void beforeLoad() {
    }

    /** Called when the ad has shown, before the listener hears of it. */
    protected void onShown() {
    }

    private void showAd() {
        ComponentActivity activity = getActivity();
        // Cleared first, so a show that cannot play still uses up the ready state.
        adReady = false;
        // A missing or finishing activity cannot host the video, so the show is dropped quietly.
        if (activity == null || activity.isFinishing() || ad == null) return;
        ad.showFullScreenVideoAd(activity);
    }

    @Override
    public boolean isReady() {
        return adReady && ad != null;
    }

    @Override
    public void show() {
        if (isReady()) showAd();
    }

    @Override
    public void destroy() {
        // Drops the ad and listener; a later cache callback sees ad null and stops, and other
        // callbacks find no listener.
        ad = null;
        adReady = false;
        listener = null;
    }
}
