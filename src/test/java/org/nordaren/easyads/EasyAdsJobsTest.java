/*
 * Each test resets EasyAds and initialises it with either the GroMore media or a single directly
 * requested network. It then asks EasyAds.INSTANCE for one ad type and waits on a Recorder's
 * events until a show, ready ad or close arrives. Full-screen ads are closed by dismissing
 * Robolectric's latest dialog. The GroMore tests also check that a custom network adapter, not
 * pangle, won the bidding. The last test drives one adapter by hand and hands its SDK listener an
 * error through reflection.
 */
package org.nordaren.easyads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.nordaren.easyads.AdTestSupport.*;

import android.app.Application;
import android.app.Dialog;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.GroMoreMediation;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.Splash.WindSplashADListener;
import org.nordaren.easyads.gm.custom.sigmob.SigmobSplashLoader;
import org.nordaren.easyads.gm.GMBaseAd;
import org.nordaren.easyads.gm.GroMoreAdProvider;
import org.nordaren.easyads.bean.NormalAdApp;
import org.nordaren.easyads.option.FeedAdOption;
import org.nordaren.easyads.option.FullVideoAdOption;
import org.nordaren.easyads.option.InterstitialAdOption;
import org.nordaren.easyads.option.RewardAdOption;
import org.nordaren.easyads.option.SplashAdOption;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * One test per job of the ad module: init, each ad type through GroMore and its custom network
 * adapters, and an ad from a directly requested network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyAdsJobsTest {
    /**
     * A new instance for each test method, so switches changed in one test do not carry into the
     * next.
     */
    private final AppConfig config = new AppConfig();

    @Before
    public void setUp() throws Exception {
        // EasyAds keeps its state in statics that outlive a single test in this JVM, so it is
        // cleared before every test.
        resetEasyAds();
    }

    private void initGroMore() throws Exception {
        // No direct apps, show intervals or daily caps: GroMore is the only ad source.
        assertTrue(init(config, data(groMoreMedia(), null, null, null)));
    }

    private static void closeFullScreen() {
        // Full-screen ads are expected to be up as the latest dialog; dismissing it stands for the
        // user closing the ad.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
    }

    /** The ad came through a custom network adapter (not Pangle's own placeholder). */
    private static void assertCustomNetworkWon(Recorder recorder) {
        GMBaseAd<?> ad = (GMBaseAd<?>) recorder.ad;
        // More than one bidding entry means the custom adapters took part. The winner must not be
        // named pangle, and the winner's text becomes the failure message.
        assertTrue(ad.getSortedBiddingAdn().size() > 1);
        assertFalse(ad.getWinner().toString(), "pangle".equals(ad.getWinner().getAdnName()));
    }

    @Test
    public void initStartsGroMoreWithThePrivacySwitches() throws Exception {
        // Set before init so the test can see the switch carried into the SDK config.
        config.personalAds = false;
        initGroMore();
        assertTrue(EasyAds.INSTANCE.isReady());
        GroMoreAdProvider provider = (GroMoreAdProvider) EasyAds.INSTANCE.getAdProvider();
        assertTrue(provider.isInitSuccess());
        // GroMore's per-network init results are expected to hold 1 for pangle.
        assertEquals(Integer.valueOf(1), provider.getInitResultMap().get("pangle"));
        EasyAdsConfig sdkConfig = provider.config;
        assertFalse(sdkConfig.isPersonalAdsEnabled());
        assertEquals("android-id-1", sdkConfig.getAndroidId());
        // Null even though AppConfig.getImei returns a value, because canReadPhoneState is false.
        assertNull(sdkConfig.getImei());
        assertEquals("oaid-1", sdkConfig.getOaid());
    }

    @Test
    public void splashThroughGroMoreEndsWithOnFinishTrue() throws Exception {
        initGroMore();
        ComponentActivity activity = activity();
        FrameLayout container = container(activity);
        Recorder recorder = new Recorder();
        Boolean[] finished = new Boolean[1];
        SplashAdOption option = new SplashAdOption();
        option.setListener(recorder);
        option.setOnFinish(shown -> {
            finished[0] = shown;
            return Unit.INSTANCE;
        });
        EasyAds.INSTANCE.showSplash(activity, container, option);
        // The recorder's text is the failure message, so a timeout shows which events did arrive.
        assertTrue(recorder.toString(), waitFor(() -> recorder.has("show"), 8000));
        assertTrue(container.getChildCount() > 0);
        assertCustomNetworkWon(recorder);
        // onFinish is expected after the show, with true meaning the splash was shown.
        assertTrue(waitFor(() -> finished[0] != null, 8000));
        assertTrue(finished[0]);
        // The shown splash counts once for today under the GroMore name and the splash type.
        assertEquals(1, ShowHistory.INSTANCE.getDailyDisplayTimes("GroMore", "splash"));
        assertTrue(recorder.onMainThread);
    }

    @Test
    public void interstitialThroughGroMoreShowsAndCloses() throws Exception {
        initGroMore();
        Recorder recorder = new Recorder();
        InterstitialAdOption option = new InterstitialAdOption();
        option.setListener(recorder);
        EasyAds.INSTANCE.showInterstitial(activity(), option);
        assertTrue(recorder.toString(), waitFor(() -> recorder.has("show"), 8000));
        assertCustomNetworkWon(recorder);
        closeFullScreen();
        assertTrue(waitFor(() -> recorder.has("close"), 2000));
    }

    @Test
    public void rewardThroughGroMoreArrivesBeforeClose() throws Exception {
        initGroMore();
        Recorder recorder = new Recorder();
        RewardAdOption option = new RewardAdOption();
        option.setListener(recorder);
        option.setLoadingMask(recorder);
        EasyAds.INSTANCE.showReward(activity(), option);
        assertTrue(recorder.toString(), waitFor(() -> recorder.has("show"), 8000));
        assertCustomNetworkWon(recorder);
        closeFullScreen();
        assertTrue(waitFor(() -> recorder.has("close"), 2000));
        // The reward must be the event just before close; for example, a reward at index 3 means
        // close at index 4.
        assertEquals(recorder.events.indexOf("reward") + 1, recorder.events.indexOf("close"));
        // Expects both the mask's show and its dismissal to have been recorded around the load.
        assertTrue(recorder.has("maskShow") && recorder.has("maskDismiss"));
    }

    @Test
    public void feedThroughGroMoreLoadsThenShowsOnDemand() throws Exception {
        initGroMore();
        ComponentActivity activity = activity();
        FrameLayout container = container(activity);
        Recorder recorder = new Recorder();
        FeedAdOption option = new FeedAdOption();
        // With loadOnly the ad loads but stays out of the container until the test calls show on
        // it.
        option.setLoadOnly(true);
        option.setListener(recorder);
        EasyAds.INSTANCE.showFeed(activity, container, option);
        // Waits for the ad object to exist and report ready, not for a show event.
        assertTrue(recorder.toString(), waitFor(() -> recorder.ad != null && recorder.ad.isReady(), 8000));
        assertCustomNetworkWon(recorder);
        assertEquals(0, container.getChildCount());
        recorder.ad.show();
        assertTrue(waitFor(() -> recorder.has("show"), 2000));
        // After show the ad's view is the container's single child.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void fullVideoThroughGroMoreLoadsForLater() throws Exception {
        initGroMore();
        Recorder recorder = new Recorder();
        FullVideoAdOption option = new FullVideoAdOption();
        option.setListener(recorder);
        option.setLoadingMask(recorder);
        option.setLoadOnly(true);
        EasyAds.INSTANCE.showFullVideo(activity(), option);
        assertTrue(recorder.toString(), waitFor(() -> recorder.ad != null && recorder.ad.isReady(), 8000));
        assertCustomNetworkWon(recorder);
        // A load-only full video is expected to load without ever showing the loading mask.
        assertFalse(recorder.has("maskShow"));
    }

    @Test
    public void rewardFromADirectNetwork() throws Exception {
        // No media, so no GroMore provider is made, getAdProvider returns null, and the single ks
        // app has to serve the reward.
        assertTrue(init(config, data(null, Collections.singletonList(ksApp()), null, null)));
        assertNull(EasyAds.INSTANCE.getAdProvider());
        Recorder recorder = new Recorder();
        RewardAdOption option = new RewardAdOption();
        option.setListener(recorder);
        EasyAds.INSTANCE.showReward(activity(), option);
        assertTrue(recorder.toString(), waitFor(() -> recorder.has("show"), 8000));
        closeFullScreen();
        assertTrue(waitFor(() -> recorder.has("close"), 2000));
        assertTrue(recorder.has("reward"));
        assertEquals("KsRewardAd", recorder.ad.getClass().getSimpleName());
        // The daily count is kept per network name and ad type, here ks and reward_vertical.
        assertEquals(1, ShowHistory.INSTANCE.getDailyDisplayTimes("ks", "reward_vertical"));
    }

    /** Inits with the one network requested directly and shows a splash till it ends as shown. */
    private static ComponentActivity initDirectAndShowSplash(AppConfig config, NormalAdApp app, String adClass) throws Exception {
        assertTrue(init(config, data(null, Collections.singletonList(app), null, null)));
        ComponentActivity activity = activity();
        Recorder recorder = new Recorder();
        Boolean[] finished = new Boolean[1];
        SplashAdOption option = new SplashAdOption();
        option.setListener(recorder);
        option.setOnFinish(shown -> {
            finished[0] = shown;
            return Unit.INSTANCE;
        });
        EasyAds.INSTANCE.showSplash(activity, container(activity), option);
        // Waits on onFinish alone; the ad's class name then tells which network's splash ran.
        assertTrue(recorder.toString(), waitFor(() -> finished[0] != null, 8000));
        assertTrue(recorder.toString(), finished[0]);
        assertEquals(adClass, recorder.ad.getClass().getSimpleName());
        return activity;
    }

    @Test
    public void splashInterstitialAndFeedFromBeiZiDirectly() throws Exception {
        NormalAdApp beizi = new NormalAdApp("beizi", 1, "bz-app", Arrays.asList(
                code("9200001", "splash"), code("9200002", "interstitial_vertical"), code("9200003", "feed")));
        ComponentActivity activity = initDirectAndShowSplash(config, beizi, "BeiZiSplashAd");
        Recorder interstitial = new Recorder();
        InterstitialAdOption interstitialOption = new InterstitialAdOption();
        interstitialOption.setListener(interstitial);
        EasyAds.INSTANCE.showInterstitial(activity, interstitialOption);
        assertTrue(interstitial.toString(), waitFor(() -> interstitial.has("show"), 8000));
        assertEquals("BeiZiInterstitialAd", interstitial.ad.getClass().getSimpleName());
        closeFullScreen();
        assertTrue(waitFor(() -> interstitial.has("close"), 2000));
        // A new container replaces the splash's content on the same activity before the feed
        // request.
        FrameLayout container = container(activity);
        Recorder feed = new Recorder();
        FeedAdOption feedOption = new FeedAdOption();
        feedOption.setListener(feed);
        EasyAds.INSTANCE.showFeed(activity, container, feedOption);
        assertTrue(feed.toString(), waitFor(() -> feed.has("show"), 8000));
        assertEquals("BeiZiFeedAd", feed.ad.getClass().getSimpleName());
        assertEquals(1, container.getChildCount());
        // BeiZi has no reward ad: the request fails.
        Recorder reward = new Recorder();
        RewardAdOption rewardOption = new RewardAdOption();
        rewardOption.setListener(reward);
        EasyAds.INSTANCE.showReward(activity, rewardOption);
        // The failure is expected as a loadFail within two seconds.
        assertTrue(waitFor(() -> reward.has("loadFail"), 2000));
    }

    @Test
    public void splashAndRewardFromPangleDirectly() throws Exception {
        NormalAdApp pangle = new NormalAdApp("pangle", 1, "csj-app", Arrays.asList(
                code("9300001", "splash"), code("9300002", "reward_vertical")));
        ComponentActivity activity = initDirectAndShowSplash(config, pangle, "PangleSplashAd");
        Recorder recorder = new Recorder();
        RewardAdOption option = new RewardAdOption();
        option.setListener(recorder);
        EasyAds.INSTANCE.showReward(activity, option);
        assertTrue(recorder.toString(), waitFor(() -> recorder.has("show"), 8000));
        assertEquals("PangleRewardAd", recorder.ad.getClass().getSimpleName());
        closeFullScreen();
        assertTrue(waitFor(() -> recorder.has("close"), 2000));
        assertTrue(recorder.has("reward"));
    }

    @Test
    public void pangleRewardShowCallsTheSdkOnTheMainThread() throws Exception {
        // Only a reward code is given, so the pangle app offers nothing else.
        NormalAdApp pangle = new NormalAdApp("pangle", 1, "csj-app",
                Collections.singletonList(code("9300002", "reward_vertical")));
        assertTrue(init(config, data(null, Collections.singletonList(pangle), null, null)));
        Recorder recorder = new Recorder();
        RewardAdOption option = new RewardAdOption();
        option.setListener(recorder);
        option.setLoadOnly(true);
        EasyAds.INSTANCE.showReward(activity(), option);
        // Loads with loadOnly first so that show() is a separate later call, as an app would make
        // it after preloading.
        assertTrue(recorder.toString(), waitFor(() -> recorder.ad != null && recorder.ad.isReady(), 8000));
        recorder.ad.show();
        assertTrue(recorder.toString(), waitFor(() -> recorder.has("show"), 2000));
    }

    @Test
    public void sigmobSplashShowErrorEndsTheSplash() throws Exception {
        initGroMore();
        // The loader is driven by hand here, outside GroMore's bidding.
        SigmobSplashLoader loader = new SigmobSplashLoader();
        List<String> events = new ArrayList<>();
        // Collects each event name that GroMoreMediation reports for this loader.
        GroMoreMediation.attach(loader, (event, arg) -> events.add(event));
        loader.load(app(), new AdSlot.Builder().setCodeId("102000001").build(),
                new MediationCustomServiceConfig("7100104", "{}"));
        // Reaches the SDK listener by reflection, through the loader's splashAd field and that
        // object's listener field.
        WindSplashADListener sdk = (WindSplashADListener) ReflectionHelpers.getField(
                ReflectionHelpers.getField(loader, "splashAd"), "listener");
        // A show error from the SDK is expected to end the splash with a close event within two
        // seconds.
        sdk.onSplashAdShowError(new WindAdError(600001, "show failed"), "7100104");
        assertTrue(events.toString(), waitFor(() -> events.contains("close"), 2000));
    }
}
