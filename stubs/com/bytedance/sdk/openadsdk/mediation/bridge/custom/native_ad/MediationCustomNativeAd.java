// Stand-in for GroMore's custom-network native ad MediationCustomNativeAd (Pangle mediation, not
// served here): an adapter's feed ad; its call* methods pass render/show/click/dislike/video
// events to the app-side feed ad (TTFeedAd).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationBridgeEvents;

/**
 * Stores the fields the adapter sets and turns each call* method into a bridgeEvent named for its
 * event; this stub drops the view in callRenderFail, the position in callDislikeSelected and the
 * code in callVideoError, and by default has a null express view and no dislike.
 */
public abstract class MediationCustomNativeAd extends MediationBridgeEvents {
    private boolean expressAd;
    private double biddingPrice;
    private String title;
    private String description;
    private int adImageMode;
    private int interactionType;

    public boolean isExpressAd() {
        return expressAd;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAdImageMode() {
        return adImageMode;
    }

    public void setAdImageMode(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public View getExpressView() {
        return null;
    }

    public void render() {
    }

    public boolean hasDislike() {
        return false;
    }

    public void onDestroy() {
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void callRenderSuccess(float width, float height) {
        bridgeEvent("renderSuccess", new float[]{width, height});
    }

    public void callRenderFail(View view, int code, String msg) {
        bridgeEvent("renderFail", new Object[]{code, msg});
    }

    public void callAdShow() {
        bridgeEvent("show", null);
    }

    public void callAdClick() {
        bridgeEvent("click", null);
    }

    public void callDislikeShow() {
        bridgeEvent("dislikeShow", null);
    }

    public void callDislikeCancel() {
        bridgeEvent("dislikeCancel", null);
    }

    public void callDislikeSelected(int position, String reason) {
        bridgeEvent("dislike", reason);
    }

    public void callVideoStart() {
        bridgeEvent("videoStart", null);
    }

    public void callVideoPause() {
        bridgeEvent("videoPause", null);
    }

    public void callVideoResume() {
        bridgeEvent("videoResume", null);
    }

    public void callVideoCompleted() {
        bridgeEvent("complete", null);
    }

    public void callVideoError(int code, String msg) {
        bridgeEvent("error", msg);
    }
}
