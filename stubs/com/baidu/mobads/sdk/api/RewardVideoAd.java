// Stand-in for the Baidu ad SDK's reward ad RewardVideoAd (not served here): shows the full-screen
// placeholder; reports shown, clicked, and once shown and closed the reward, then closed.
package com.baidu.mobads.sdk.api;

import adstandin.Placeholder;
import android.app.Activity;

public class RewardVideoAd extends BaiduAds {
    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final Activity activity;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Activity activity, String adPlaceId, RewardVideoAdListener listener) {
        super(adPlaceId);
        this.activity = activity;
        this.listener = listener;
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    public void load() {
        load(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, () -> listener.onAdFailed("no ad"));
    }

    public void show() {
        Placeholder.fullScreen(activity, () -> {
            shown = true;
            listener.onAdShow();
        }, listener::onAdClick, () -> {
            if (shown) {
                listener.playCompletion();
                // The reward is verified whenever the placeholder was shown, however soon it is
                // closed; Baidu's SDK verifies it only after enough of the video has played.
                listener.onRewardVerify(true);
            }
            listener.onAdClose(1f);
        });
    }
}
