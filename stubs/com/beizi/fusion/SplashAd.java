// Stand-in for the BeiZi ad SDK's splash SplashAd (not served here): show puts the placeholder in
// the container and reports shown, clicked and closed.
package com.beizi.fusion;

import adstandin.Placeholder;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd extends BeiZiAd {
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adId, AdListener listener, long timeout) {
        super(adId);
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        load(listener::onAdLoaded, listener::onAdFailedToLoad);
    }

    public void show(ViewGroup container) {
        Placeholder.splash(container, listener::onAdShown, listener::onAdClicked, listener::onAdClosed);
    }

    public void cancel(Context context) {
    }
}
