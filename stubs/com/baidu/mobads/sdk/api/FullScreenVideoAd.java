// Stand-in for the Baidu ad SDK's full-screen video FullScreenVideoAd (not served here): shows the
// full-screen placeholder and reports shown, clicked, completed and closed.
package com.baidu.mobads.sdk.api;

import adstandin.Placeholder;
import android.app.Activity;
import android.content.Context;

public class FullScreenVideoAd extends BaiduAds {
    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        load(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, () -> listener.onAdFailed("no ad"));
    }

    public void show(Activity activity) {
        Placeholder.fullScreen(activity, () -> {
            shown = true;
            listener.onAdShow();
        }, listener::onAdClick, () -> {
            if (shown) listener.playCompletion();
            // The close always reports playScale 1 and onAdSkip is never called in this stub,
            // unlike Baidu's SDK, which reports the share of video played.
            listener.onAdClose(1f);
        });
    }
}
