// Stand-in for the GDT ad SDK's splash SplashAD (not served here): fetch answers with a
// placeholder valid for 30 minutes (or the no-fill error 5004 without a slot id); show puts it in
// the container and reports present/exposure, clicked and dismissed.
package com.qq.e.ads.splash;

import adstandin.Placeholder;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import com.qq.e.ads.GdtBidding;
import com.qq.e.comm.util.AdError;

public class SplashAD extends GdtBidding {
    private final String slotId;
    private final SplashADListener listener;
    private long expireTimestamp;

    public SplashAD(Context context, String slotId, SplashADListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    /**
     * Ignores fetchDelay and adm here; the real SplashAD takes fetchDelay as its fetch timeout.
     */
    public SplashAD(Context context, String slotId, SplashADListener listener, int fetchDelay, String adm) {
        this(context, slotId, listener);
    }

    public void fetchAdOnly() {
        Placeholder.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
            listener.onADLoaded(expireTimestamp);
        });
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    public boolean isValid() {
        return expireTimestamp > SystemClock.elapsedRealtime();
    }

    public void showAd(ViewGroup container) {
        Placeholder.splash(container, () -> {
            listener.onADPresent();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADDismissed);
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }
}
