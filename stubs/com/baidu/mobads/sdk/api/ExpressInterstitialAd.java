// Stand-in for the Baidu ad SDK's interstitial ExpressInterstitialAd (not served here): shows the
// full-screen placeholder and reports exposed, clicked and closed.
package com.baidu.mobads.sdk.api;

import adstandin.Placeholder;
import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends BaiduAds {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onNoAd(NO_FILL, "no ad"));
    }

    public void show(Activity activity) {
        Placeholder.fullScreen(activity, () -> {
            shown = true;
            listener.onADExposed();
        }, listener::onAdClick, listener::onAdClose);
    }

    public void destroy() {
    }
}
