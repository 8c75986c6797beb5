// Stand-in for the Baidu ad SDK's splash SplashAd (not served here): show puts the placeholder in
// the container and reports present/exposed, clicked and dismissed.
package com.baidu.mobads.sdk.api;

import adstandin.Placeholder;
import android.content.Context;
import android.view.ViewGroup;

public class SplashAd extends BaiduAds {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        load(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onAdFailed("no ad"));
    }

    public void show(ViewGroup container) {
        Placeholder.splash(container, () -> {
            shown = true;
            listener.onAdPresent();
            listener.onAdExposed();
        }, listener::onAdClick, listener::onAdDismissed);
    }

    public void destroy() {
    }
}
