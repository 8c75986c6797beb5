// Stand-in for the Pangle SDK's reward ad TTRewardVideoAd (not served here): shows the winning
// network's ad and reports shown, clicked, reward, closed and video events. Like the SDK, it is
// shown from the main thread only (another thread gets an IllegalStateException).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.GroMoreMediation;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.List;

public class TTRewardVideoAd implements GroMoreMediation.Sink {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        @Deprecated
        default void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final GroMoreMediation.Bid winner;
    private final MediationBaseManager manager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(GroMoreMediation.Bid winner, List<GroMoreMediation.Bid> bids) {
        this.winner = winner;
        manager = new MediationBaseManager(winner, bids);
        GroMoreMediation.attach(winner.getLoader(), this);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("not on the main thread");
        ((MediationCustomRewardVideoLoader) winner.getLoader()).showAd(activity);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    @Override
    public void onAdEvent(String event, Object arg) {
        if (listener == null) return;
        switch (event) {
            case "show": listener.onAdShow(); break;
            case "click": listener.onAdVideoBarClick(); break;
            case "close": listener.onAdClose(); break;
            case "complete": listener.onVideoComplete(); break;
            case "error": listener.onVideoError(); break;
            case "skip": listener.onSkippedVideo(); break;
            case "reward": {
                MediationRewardItem item = (MediationRewardItem) arg;
                Bundle extra = new Bundle();
                extra.putString("reward_name", item.getRewardName());
                extra.putFloat("reward_amount", item.getAmount());
                listener.onRewardArrived(item.rewardVerify(), 0, extra);
                break;
            }
            default: break;
        }
    }
}
