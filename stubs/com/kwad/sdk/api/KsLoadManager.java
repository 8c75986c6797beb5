// Stand-in for the Kuaishou ad SDK's KsLoadManager (not served here): each load answers with one
// placeholder ad, or the no-fill error (40003) for a request without a position id.
package com.kwad.sdk.api;

import adstandin.Placeholder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each load posts its answer through Placeholder: a position id of zero or less gets the no-fill
 * error; otherwise a feed load gives max(1, requested count) placeholder ads (3 for an ad count of
 * 3, 1 for 0), and every other kind of load gives exactly one.
 */
public class KsLoadManager {
    static final int NO_FILL = 40003;

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        Placeholder.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) ads.add(new KsFeedAd());
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        Placeholder.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(new ArrayList<>(Collections.singletonList(new KsInterstitialAd())));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        Placeholder.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>(Collections.singletonList(new KsRewardVideoAd()));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        Placeholder.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            List<KsFullScreenVideoAd> ads = new ArrayList<>(Collections.singletonList(new KsFullScreenVideoAd()));
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        Placeholder.post(() -> {
            if (scene.getPosId() <= 0) {
                listener.onError(NO_FILL, "no ad");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }
}
