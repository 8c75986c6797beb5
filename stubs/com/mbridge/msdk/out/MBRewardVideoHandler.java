// Stand-in for the Mintegral ad SDK's reward ad MBRewardVideoHandler (not served here): load gives
// a placeholder (no fill without a unit id); show puts it over the activity and reports shown,
// clicked, and on close whether it was seen (the reward).
package com.mbridge.msdk.out;

import adstandin.Placeholder;
import android.app.Activity;
import android.content.Context;

public class MBRewardVideoHandler {
    final Context context;
    final MBridgeIds ids;
    RewardVideoListener listener;
    boolean loaded;
    boolean shown;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * The mute setting is ignored here.
     */
    public void playVideoMute(int mute) {
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void load() {
        Placeholder.post(() -> {
            if (ids.getUnitId() == null || ids.getUnitId().isEmpty()) {
                listener.onVideoLoadFail(ids, "no ad");
                return;
            }
            loaded = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public void show() {
        if (!(context instanceof Activity)) {
            Placeholder.post(() -> listener.onShowFail(ids, "context is not an activity"));
            return;
        }
        Placeholder.fullScreen((Activity) context, () -> {
            shown = true;
            listener.onAdShow(ids);
        }, () -> listener.onVideoAdClicked(ids), () -> {
            if (shown) listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(shown));
        });
    }
}
