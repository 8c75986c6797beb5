// Stand-in for the Pangle SDK's feed ad TTFeedAd (not served here), as GroMore hands it over: an
// express ad whose view is the winning network's; render, show, click and dislike are reported.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.GroMoreMediation;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import java.util.List;

public class TTFeedAd implements GroMoreMediation.Sink {
    private final MediationCustomNativeAd ad;
    private final MediationBaseManager manager;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTFeedAd(MediationCustomNativeAd ad, GroMoreMediation.Bid winner, List<GroMoreMediation.Bid> bids) {
        this.ad = ad;
        manager = new MediationBaseManager(winner, bids);
        GroMoreMediation.attach(ad, this);
    }

    public View getAdView() {
        return ad.getExpressView();
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /**
     * The activity is ignored in this stub; the Pangle SDK uses it to show its own dislike dialog,
     * while here only the callback is kept.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        ad.render();
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public void destroy() {
        ad.onDestroy();
    }

    @Override
    public void onAdEvent(String event, Object arg) {
        MediationExpressRenderListener r = renderListener;
        TTAdDislike.DislikeInteractionCallback d = dislikeCallback;
        switch (event) {
            case "renderSuccess": {
                float[] size = (float[]) arg;
                if (r != null) r.onRenderSuccess(getAdView(), size[0], size[1], true);
                break;
            }
            case "renderFail": {
                Object[] error = (Object[]) arg;
                if (r != null) r.onRenderFail(getAdView(), (String) error[1], (Integer) error[0]);
                break;
            }
            case "show": if (r != null) r.onAdShow(); break;
            case "click": if (r != null) r.onAdClick(); break;
            case "dislikeShow": if (d != null) d.onShow(); break;
            case "dislikeCancel": if (d != null) d.onCancel(); break;
            // This stub always reports position 0 and enforce false; the Pangle SDK reports the
            // position of the reason the user picked.
            case "dislike": if (d != null) d.onSelected(0, (String) arg, false); break;
            default: break;
        }
    }
}
