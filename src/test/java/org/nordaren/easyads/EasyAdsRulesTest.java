/*
 * Checks the limits and switches EasyAds applies to a request: show intervals and daily caps kept
 * in ShowHistory, the load timeout, privacy switches read live from AppConfig, canShowAd, and
 * falling back among directly requested networks. Most tests ask for a load-only interstitial
 * through showInterstitial and then read the Recorder. A refusal shows up as a lone loadFail, a
 * success as a render.
 */
package org.nordaren.easyads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.nordaren.easyads.AdTestSupport.*;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nordaren.easyads.bean.NormalAdApp;
import org.nordaren.easyads.option.InterstitialAdOption;
import org.nordaren.easyads.option.RewardAdOption;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules the ad jobs rest on: show interval and daily cap, load timeout, privacy switches and
 * canShowAd, and falling back to the direct networks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyAdsRulesTest {
    private final AppConfig config = new AppConfig();

    @Before
    public void setUp() throws Exception {
        resetEasyAds();
    }

    /**
     * loadOnly means the ad only has to render, not be shown and closed. The wait's result is
     * ignored; the caller judges the returned recorder.
     */
    private static Recorder showInterstitial(boolean ignoreLimit) throws Exception {
        Recorder recorder = new Recorder();
        InterstitialAdOption option = new InterstitialAdOption();
        option.setLoadOnly(true);
        option.setIgnoreLimit(ignoreLimit);
        option.setListener(recorder);
        EasyAds.INSTANCE.showInterstitial(activity(), option);
        waitFor(() -> recorder.has("render") || recorder.has("loadFail"), 8000);
        return recorder;
    }

    @Test
    public void showIntervalRefusesUntilItPassesUnlessIgnoreLimit() throws Exception {
        assertTrue(init(config, data(groMoreMedia(), null,
                Collections.singletonMap("interstitial_vertical", 60_000L), null)));
        // Last shown 30 s ago with a 60 s interval: 30 000 is below 60 000, so the plain request
        // is refused with nothing but loadFail.
        ShowHistory.INSTANCE.setDisplayTime("GroMore", "interstitial_vertical", System.currentTimeMillis() - 30_000);
        Recorder refused = showInterstitial(false);
        assertEquals(Arrays.asList("loadFail"), refused.events);
        // ignoreLimit skips the interval check, so the same request now renders.
        assertTrue(showInterstitial(true).has("render"));
        // 61 s ago is past the 60 s interval, so the plain request loads again.
        ShowHistory.INSTANCE.setDisplayTime("GroMore", "interstitial_vertical", System.currentTimeMillis() - 61_000);
        assertTrue(showInterstitial(false).has("render"));
    }

    @Test
    public void dailyCapCountsTheShowsKeptInPreferences() throws Exception {
        assertTrue(init(config, data(null, Collections.singletonList(ksApp()), null,
                Collections.singletonMap("interstitial_vertical", 2))));
        long now = System.currentTimeMillis();
        // One show a second ago is stored as count 1 under the key ks_interstitial_vertical_count
        // in the easyads_show_history preferences.
        ShowHistory.INSTANCE.setDisplayTime("ks", "interstitial_vertical", now - 1000);
        assertEquals(1, app().getSharedPreferences("easyads_show_history", Context.MODE_PRIVATE)
                .getInt("ks_interstitial_vertical_count", 0));
        // 1 of the 2 allowed shows is used, so this request still renders.
        assertTrue(showInterstitial(false).has("render"));
        ShowHistory.INSTANCE.setDisplayTime("ks", "interstitial_vertical", now);
        // The second recorded show brings the count to 2, the cap. The next request is refused
        // before any ad object is made.
        Recorder refused = showInterstitial(false);
        assertEquals(Arrays.asList("loadFail"), refused.events);
        assertNull(refused.ad);
    }

    @Test
    public void loadTimeoutEndsTheRequestAndDropsTheLateAd() throws Exception {
        assertTrue(init(config, data(groMoreMedia(), null, null, null)));
        Recorder recorder = new Recorder();
        RewardAdOption option = new RewardAdOption();
        option.setListener(recorder);
        option.setLoadingMask(recorder);
        // 1 ms is too short for any load to finish, so the timeout ends the request.
        option.setLoadTimeoutMillis(1);
        option.setIgnoreLimit(true); // the caps are another test's: only the timeout may end this one
        // forceShow keeps canShowAd from ending the request, like ignoreLimit does for the caps.
        option.setForceShow(true);
        EasyAds.INSTANCE.showReward(activity(), option);
        assertTrue(waitFor(() -> recorder.has("loadFail"), 10000));
        // Keeps pumping the looper for three more seconds so a late ad would have time to report.
        waitFor(() -> false, 3000);
        // Exactly one loadFail and no load or show: the late ad is dropped rather than reported.
        assertEquals(1, recorder.count("loadFail"));
        assertFalse(recorder.toString(), recorder.has("load") || recorder.has("show"));
        // The loading mask is still expected to be dismissed when the timeout fails the request.
        assertTrue(recorder.has("maskDismiss"));
    }

    @Test
    public void privacySwitchesAreReadWhenTheSdkAsks() throws Exception {
        assertTrue(init(config, data(groMoreMedia(), null, null, null)));
        EasyAdsConfig sdkConfig = EasyAds.INSTANCE.getConfig();
        assertTrue(sdkConfig.canReadAppList());
        assertEquals("android-id-1", sdkConfig.getAndroidId());
        // Changed after init, yet the SDK config sees the change, so it asks AppConfig each time
        // instead of copying the values.
        config.agreePolicy = false;
        assertFalse(sdkConfig.canReadAppList());
        assertNull(sdkConfig.getAndroidId());
        assertNull(sdkConfig.getLocation());
    }

    @Test
    public void canShowAdFalseRefusesUnlessForceShow() throws Exception {
        assertTrue(init(config, data(groMoreMedia(), null, null, null)));
        // Turned off after init. The refusal is checked with no waiting, so loadFail must arrive
        // before showReward returns.
        config.showAd = false;
        Recorder refused = new Recorder();
        RewardAdOption option = new RewardAdOption();
        option.setListener(refused);
        EasyAds.INSTANCE.showReward(activity(), option);
        assertEquals(Arrays.asList("loadFail"), refused.events);
        Recorder forced = new Recorder();
        option.setListener(forced);
        // The same option object is reused with a new listener; forceShow is expected to override
        // canShowAd being false.
        option.setForceShow(true);
        option.setLoadOnly(true);
        EasyAds.INSTANCE.showReward(activity(), option);
        assertTrue(forced.toString(), waitFor(() -> forced.has("render"), 8000));
    }

    @Test
    public void directNetworkServesWhenGroMoreIsDown() throws Exception {
        org.nordaren.easyads.bean.GroMoreMedia media = groMoreMedia();
        // GroMore is disabled: a provider still exists but reports a failed init, so the ks app
        // must serve the interstitial.
        media.setEnabled(false);
        assertTrue(init(config, data(media, Collections.singletonList(ksApp()), null, null)));
        assertFalse(EasyAds.INSTANCE.getAdProvider().isInitSuccess());
        Recorder recorder = showInterstitial(false);
        assertTrue(recorder.toString(), recorder.has("render"));
        assertEquals("KsInterstitialAd", recorder.ad.getClass().getSimpleName());
    }

    @Test
    public void nextDirectNetworkByPriorityAfterAFailure() throws Exception {
        // A second ks entry whose second argument is 0 rather than ksApp's 1, with a code id that
        // is not numeric.
        NormalAdApp broken = new NormalAdApp("ks", 0, "ks-app",
                Collections.singletonList(code("not-a-number", "interstitial_vertical")));
        assertTrue(init(config, data(null, Arrays.asList(ksApp(), broken), null, null)));
        Recorder recorder = showInterstitial(false);
        assertTrue(recorder.toString(), recorder.has("render"));
        // Two ads were created, one per ks entry. One failed, yet no loadFail reached the listener
        // and the other rendered.
        assertEquals(2, recorder.count("create"));
        assertFalse(recorder.has("loadFail"));
    }
}
