package top.valvanix.airvibration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import galbedex.lib.MKMP;
import galbedex.lib.entity.PaymentData;
import galbedex.lib.net.callback.RespDataCallback;
import galbedex.lib.utils.AppUtils;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.nordaren.easyads.EasyAds;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stubs.backend.BackendServer;
import top.valvanix.airvibration.R;
import top.valvanix.airvibration.AppTestBase;
import top.valvanix.airvibration.ui.main.MainActivity;
import top.valvanix.airvibration.ui.pay.PayActivity;
import top.valvanix.airvibration.ui.share.BindActivity;
import top.valvanix.airvibration.ui.splash.SplashActivity;

/** Jobs 4 and 23: the launch splash ad, the interstitial on Main, the full video after the pay page, feed ads. */
public class AdsOnScreensTest extends AppTestBase {
  @BeforeClass
  public static void serverHandsOutAdData() {
    // This runs class-wide, before the app starts, because the app reads its ad data at start.
    serveKuaishouAds("9100001 splash", "9100002 feed", "9100004 full_video_vertical", "9100005 interstitial_vertical");
  }

  @Before
  public void signedIn() {
    // Each test waits for init, agrees and signs in. The backend keeps its state between tests.
    awaitInit();
    agreePolicy();
    login();
  }

  /** A full-screen ad is on top (its close mark shows). */
  private static boolean fullScreenAdShowing() {
    // The "×" close mark tells a full-screen ad from any other dialog.
    return latestDialog() != null && findText(latestDialog().getWindow().getDecorView(), "×") != null;
  }

  @Test
  public void launchSplashAdThenMainWithoutInterstitial() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    Intent[] next = new Intent[1];
    await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the ad's 3 s on screen
      return (next[0] = nextStarted(splash)) != null;
    });
    assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    assertTrue(app().getEnterSplashAdShown());
    // The splash records when its ad showed, and Main reads that time.
    assertTrue(app().getMMKV().decodeLong("main_splash_ad_showing_millis") > 0);

    Robolectric.buildActivity(MainActivity.class).setup();
    // Main gets 2 s of real time; no full-screen ad may appear in it.
    letRealTimePass(2000);
    assertFalse(fullScreenAdShowing());
  }

  @Test
  public void mainShowsInterstitialThenFullVideoAfterThePayPage() {
    MKMP.getInstance().initEasyAds(); // as the splash does once ads may show
    await(EasyAds.INSTANCE::isReady);
    // a launch splash ad shown just now: after the pay page it is the full video's turn
    app().getMMKV().encode("main_splash_ad_showing_millis", System.currentTimeMillis());
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    await(AdsOnScreensTest::fullScreenAdShowing);
    // Closing the interstitial means the later check can only see the full video's dialog.
    findText(latestDialog().getWindow().getDecorView(), "×").performClick();

    // Main is paused as the pay page comes up, like a real switch of screens.
    main.pause();
    Robolectric.buildActivity(PayActivity.class).setup(); // the pay page announces itself; Main loads
    letRealTimePass(2000);
    // Nothing has shown while Main is paused; 0 is the default for a missing key.
    assertEquals(0, app().getMMKV().decodeLong("main_inst_ad_showing_millis"));
    main.resume();
    // The full video comes only once Main resumes.
    await(() -> app().getMMKV().decodeLong("main_inst_ad_showing_millis") > 0);
    assertTrue(fullScreenAdShowing());
  }

  /** Course's feed ad, shown once the tab is opened (null when none came). */
  private static View courseFeedAd() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    letRealTimePass(1000); // Course loads its feed ad as Main starts
    main.findViewById(R.id.tabCourse).performClick();
    letRealTimePass(1000);
    // Ad views carry an "AD" mark inside the Course fragment's ad container.
    return findText(main.getSupportFragmentManager().findFragmentByTag("course").requireView().findViewById(R.id.adContainer), "AD");
  }

  @Test
  @Config(qualifiers = "w360dp-h800dp") // feed ads only on screens taller than 16:9
  public void vipGetsNoFeedAdsOnCourseOrTheBindScreen() {
    BackendServer.createUser("13900000041", "feed-pass"); // its own user: the backend outlives each test
    login("13900000041", "feed-pass");
    fetchAppConfig();
    MKMP.getInstance().initEasyAds(); // as the splash does once ads may show
    await(EasyAds.INSTANCE::isReady);
    assertNotNull(courseFeedAd());

    AtomicReference<PaymentData> order = new AtomicReference<>();
    MKMP.getInstance().api().placeOrder(0, 1, false, 1, false, false, false, false,
        (RespDataCallback<PaymentData>) (s, c, m, d) -> order.set(d == null ? new PaymentData() : d));
    await(() -> order.get() != null);
    assertTrue(BackendServer.payOrder(order.get().getOrderId()));
    // The user signs in again before isVip is checked against the paid order.
    login("13900000041", "feed-pass");
    assertTrue(AppUtils.INSTANCE.isVip());
    assertNull(courseFeedAd());
    BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
    letRealTimePass(1000);
    assertNull(findText(bind.findViewById(R.id.adContainer), "AD"));
  }
}
