// Part of the GroMore (Pangle mediation) stand-in: the common base of the custom-network loader
// classes (MediationCustom{Native,Splash,RewardVideo,FullVideo,Interstitial}Loader); GroMore calls
// load, reads the result, tells the bidding result and asks whether the ad is ready.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.List;
import java.util.Map;

public abstract class MediationCustomBaseLoader extends MediationBridgeEvents {
    volatile GroMoreMediation.Bid bridgeBid;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public boolean isClientBidding() {
        GroMoreMediation.Bid bid = bridgeBid;
        return bid != null && "client".equals(bid.bidding);
    }

    public boolean isServerBidding() {
        GroMoreMediation.Bid bid = bridgeBid;
        return bid != null && "server".equals(bid.bidding);
    }

    /** Server-bidding ad markup from the config entry ("adm"), or null. */
    public String getAdm() {
        GroMoreMediation.Bid bid = bridgeBid;
        return bid == null ? null : bid.entry.optString("adm", null);
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void callLoadFail(int code, String message) {
        GroMoreMediation.Bid bid = bridgeBid;
        if (bid != null) bid.finish(false, null, null);
    }

    /** A fill: ecpm given by the network (null = none), native ads for a feed load. */
    protected final void bridgeLoaded(Double ecpm, List<?> nativeAds) {
        GroMoreMediation.Bid bid = bridgeBid;
        if (bid != null) bid.finish(true, ecpm, nativeAds);
    }
}
