// Stand-in for the GDT ad SDK's interstitial UnifiedInterstitialAD (not served here): loadAD
// answers with a placeholder (or the no-fill error 5004 without a slot id); show puts it over the
// screen and reports opened/exposed, clicked and closed.
package com.qq.e.ads.interstitial2;

import adstandin.Placeholder;
import android.app.Activity;
import com.qq.e.ads.GdtBidding;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.util.Map;

public class UnifiedInterstitialAD extends GdtBidding {
    private final String slotId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String slotId, UnifiedInterstitialADListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String slotId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extra, String adm) {
        this(activity, slotId, listener);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                // Only an empty slot id fails here; real loads also fail for other reasons.
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public void show(Activity activity) {
        Placeholder.fullScreen(activity, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADClosed);
    }

    public void destroy() {
    }
}
