// Stand-in for the Kuaishou ad SDK's reward ad KsRewardVideoAd (not served here): shows the
// full-screen placeholder; reports shown, clicked, and once shown and closed the reward, then
// closed.
package com.kwad.sdk.api;

import adstandin.Placeholder;
import android.app.Activity;
import java.util.Map;

public class KsRewardVideoAd extends KsBidding {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extra);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }

    private RewardAdInteractionListener listener;
    private boolean shown;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    /**
     * The play config is ignored here, while the Kuaishou SDK applies its orientation and sound
     * settings.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        Placeholder.fullScreen(activity, () -> {
            shown = true;
            if (listener != null) listener.onVideoPlayStart();
        }, () -> {
            if (listener != null) listener.onAdClicked();
        }, () -> {
            if (listener == null) return;
            if (shown) {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }
            listener.onPageDismiss();
        });
    }
}
