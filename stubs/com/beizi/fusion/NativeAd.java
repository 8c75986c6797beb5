// Stand-in for the BeiZi ad SDK's feed NativeAd (not served here): loadAd hands over the "AD"
// placeholder view, which reports shown when on screen and clicked on a click.
package com.beizi.fusion;

import adstandin.Placeholder;
import android.content.Context;

public class NativeAd extends BeiZiAd {
    private final Context context;
    private final NativeAdListener listener;

    public NativeAd(Context context, String adId, NativeAdListener listener, long timeout, int modelType) {
        super(adId);
        this.context = context;
        this.listener = listener;
    }

    public void loadAd(float widthDp, float heightDp) {
        load(() -> listener.onAdLoaded(Placeholder.feedView(context, listener::onAdShown, listener::onAdClick)),
                listener::onAdFailed);
    }

    public void resume() {
    }

    public void destroy() {
    }
}
