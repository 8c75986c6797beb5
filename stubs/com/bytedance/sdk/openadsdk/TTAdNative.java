// Stand-in for the Pangle SDK's ad loader TTAdNative (not served here): every load goes through
// the GroMore stand-in (GroMoreMediation) and answers with the winning ad or the no-fill error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.GroMoreMediation;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int LOAD_TIMEOUT_MILLIS = 5000;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        @Deprecated
        default void onRewardVideoCached() {
        }

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        @Deprecated
        default void onFullScreenVideoCached() {
        }

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        GroMoreMediation.load(context, adSlot, "splash", timeout, new GroMoreMediation.Result() {
            @Override
            public void onLoaded(GroMoreMediation.Bid winner, List<GroMoreMediation.Bid> bids) {
                CSJSplashAd ad = new CSJSplashAd(winner, bids);
                listener.onSplashLoadSuccess(ad);
                // Render success follows load success at once, with no render step, so this stub
                // never calls onSplashRenderFail, which Pangle's SDK calls when a splash fails to
                // render.
                listener.onSplashRenderSuccess(ad);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onSplashLoadFail(new CSJAdError(code, msg));
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        GroMoreMediation.load(context, adSlot, "reward", LOAD_TIMEOUT_MILLIS, new GroMoreMediation.Result() {
            @Override
            public void onLoaded(GroMoreMediation.Bid winner, List<GroMoreMediation.Bid> bids) {
                TTRewardVideoAd ad = new TTRewardVideoAd(winner, bids);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    /** Full-screen video; a code id configured as an interstitial slot gives an interstitial. */
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        GroMoreMediation.load(context, adSlot, "full_video", LOAD_TIMEOUT_MILLIS, new GroMoreMediation.Result() {
            @Override
            public void onLoaded(GroMoreMediation.Bid winner, List<GroMoreMediation.Bid> bids) {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(winner, bids);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        GroMoreMediation.load(context, adSlot, "feed", LOAD_TIMEOUT_MILLIS, new GroMoreMediation.Result() {
            @Override
            public void onLoaded(GroMoreMediation.Bid winner, List<GroMoreMediation.Bid> bids) {
                List<TTFeedAd> ads = new ArrayList<>();
                for (MediationCustomNativeAd ad : winner.getNativeAds()) ads.add(new TTFeedAd(ad, winner, bids));
                listener.onFeedAdLoad(ads);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }
}
