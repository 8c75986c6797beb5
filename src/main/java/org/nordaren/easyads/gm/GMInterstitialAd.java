/*
 * Counts a GroMore interstitial, loaded and shown as a full-screen ad by the parent, under an
 * interstitial type chosen by orientation.
 */
package org.nordaren.easyads.gm;

import androidx.activity.ComponentActivity;

import org.nordaren.easyads.option.InterstitialAdOption;

/**
 * An interstitial through GroMore (which serves interstitials as full-screen ads).
 */
public class GMInterstitialAd extends GMFullScreenAd<InterstitialAdOption> {

    public GMInterstitialAd(ComponentActivity activity, GroMoreAdProvider provider, InterstitialAdOption option) {
        super(activity, provider, option);
    }

    @Override
    protected String adType() {
        return option.getVertical() ? "interstitial_vertical" : "interstitial_landscape";
    }
}
