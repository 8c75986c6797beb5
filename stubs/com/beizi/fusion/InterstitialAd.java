// Stand-in for the BeiZi ad SDK's interstitial InterstitialAd (not served here): showAd puts the
// placeholder over the activity and reports shown, clicked and closed.
package com.beizi.fusion;

import adstandin.Placeholder;
import android.app.Activity;
import android.content.Context;

public class InterstitialAd extends BeiZiAd {
    private final InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String adId, InterstitialAdListener listener, long timeout, int modelType) {
        super(adId);
        this.listener = listener;
    }

    public void setAdVersion(int version) {
    }

    public void loadAd() {
        load(() -> {
            loaded = true;
            listener.onAdLoaded();
        }, listener::onAdFailed);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void showAd(Activity activity) {
        Placeholder.fullScreen(activity, listener::onAdShown, listener::onAdClick, listener::onAdClosed);
    }

    public void destroy() {
    }
}
