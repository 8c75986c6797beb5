/*
 * Loads and shows a GroMore rewarded video and turns its callbacks into reward outcomes for a
 * RewardAdListener. load resets the reward and error flags, raises the loading mask unless
 * loadOnly, and starts the shared timeout and request. The network's reward callback only records
 * validity; the outcome is chosen on close. The mask goes away on show, video error or load
 * failure.
 */
package org.nordaren.easyads.gm;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.nordaren.easyads.EasyAds;
import org.nordaren.easyads.RewardAdListener;
import org.nordaren.easyads.option.RewardAdOption;

/**
 * A rewarded video through GroMore. When it closes the listener hears onRewardArrived (reward
 * valid) or onSkip (unless the video failed, which onVideoError reported), then onClose. The
 * option's loading mask shows while an ad that plays at once loads.
 */
public class GMRewardAd extends GMBaseAd<RewardAdOption> {
    private TTRewardVideoAd ad;
    /**
     * Volatile because onRewardArrived writes it on the network's thread while onAdClose reads it
     * on the main thread.
     */
    private volatile boolean rewardValid;
    /**
     * Written and read only on the main thread; it stops a failed video from also being reported
     * as a skip.
     */
    private boolean videoError;

    public GMRewardAd(ComponentActivity activity, GroMoreAdProvider provider, RewardAdOption option) {
        super(activity, provider, option);
    }

    @Override
    protected String adType() {
        return option.getVertical() ? "reward_vertical" : "reward_landscape";
    }

    /**
     * Reward outcomes go only to listeners that implement RewardAdListener; others still hear the
     * base events.
     */
    private RewardAdListener rewardListener() {
        return listener instanceof RewardAdListener ? (RewardAdListener) listener : null;
    }

    @Override
    public void load() {
        ComponentActivity activity = getActivity();
        String codeId = resolveCodeId();
        // Fails at once without a timeout; onLoadFailed also dismisses any mask.
        if (activity == null || codeId == null) {
            EasyAds.INSTANCE.getLogger().e(logPrefix() + " 没有可用广告位");
            onLoadFailed();
            return;
        }
        // A fixed reward of one unit with a fixed name is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setRewardAmount(1)
                .setRewardName("解锁功能")
                .build();
        // Reset before each load so the outcome of an earlier play cannot carry over.
        rewardValid = false;
        videoError = false;
        // With loadOnly nothing plays on its own, so no mask is shown.
        if (!option.getLoadOnly() && option.getLoadingMask() != null) option.getLoadingMask().show();
        beginLoad(adSlot);
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                fail("onError：" + code + "，" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd loaded) {
                // A result after the timeout is dropped, so the listener never hears both
                // onLoadFail and onLoad.
                if (!endLoad()) return;
                ad = loaded;
                recordBidding(loaded.getMediationManager());
                loaded.setRewardAdInteractionListener(interactionListener);
                runOnMain(() -> {
                    if (listener != null) listener.onLoad(GMRewardAd.this);
                });
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd cached) {
                runOnMain(() -> {
                    // Ignores caching after a timed-out first load, where ad was never set.
                    if (ad == null) return;
                    if (option.getLoadOnly()) {
                        adReady = true;
                    } else {
                        showAd();
                    }
                    if (listener != null) listener.onRenderSuccess(GMRewardAd.this);
                });
            }
        });
    }

    private final TTRewardVideoAd.RewardAdInteractionListener interactionListener =
            new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    runOnMain(() -> {
                        // The mask is dismissed when the video appears, before the show is counted
                        // and reported.
                        dismissMask();
                        saveDisplayTime();
                        if (listener != null) listener.onShow(GMRewardAd.this);
                    });
                }

                @Override
                public void onAdVideoBarClick() {
                    runOnMain(() -> {
                        if (listener != null) listener.onClicked(GMRewardAd.this);
                    });
                }

                @Override
                public void onAdClose() {
                    runOnMain(() -> {
                        // Example: reward valid gives onRewardArrived then onClose; invalid with
                        // no video error gives onSkip then onClose; invalid after a video error
                        // gives only onClose.
                        RewardAdListener l = rewardListener();
                        if (l != null) {
                            if (rewardValid) {
                                l.onRewardArrived(GMRewardAd.this);
                            } else if (!videoError) {
                                l.onSkip(GMRewardAd.this);
                            }
                        }
                        if (listener != null) listener.onClose(GMRewardAd.this);
                    });
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                    runOnMain(() -> {
                        // Marked before the listener hears the error, so the later close skips
                        // onSkip.
                        videoError = true;
                        dismissMask();
                        RewardAdListener l = rewardListener();
                        if (l != null) l.onVideoError(GMRewardAd.this);
                    });
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    // Records only the last validity reported; no listener is called here.
                    rewardValid = isRewardValid;
                }

                @Override
                public void onSkippedVideo() {
                }
            };

    @Override
    protected void onLoadFailed() {
        // The mask goes away before the listener hears the failure.
        dismissMask();
        super.onLoadFailed();
    }

    private void dismissMask() {
        if (option.getLoadingMask() != null) option.getLoadingMask().dismiss();
    }

    private void showAd() {
        ComponentActivity activity = getActivity();
        // Cleared first, so a show that cannot play still uses up the ready state.
        adReady = false;
        if (activity == null || activity.isFinishing() || ad == null) return;
        ad.showRewardVideoAd(activity);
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
        // Drops the ad and listener; a later cache callback sees ad null and stops.
        ad = null;
        adReady = false;
        listener = null;
    }
}
