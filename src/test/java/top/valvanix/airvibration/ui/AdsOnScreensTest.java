package top.valvanix.airvibration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import galbedex.lib.MKMP;
import java.time.Duration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.nordaren.easyads.EasyAds;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubs.backend.BackendServer;
import top.valvanix.airvibration.AppTestBase;
import top.valvanix.airvibration.ui.main.MainActivity;
import top.valvanix.airvibration.ui.pay.PayActivity;
import top.valvanix.airvibration.ui.splash.SplashActivity;

/** Jobs 4 and 23: the launch splash ad, the interstitial on Main, the full video after the pay page. */
public class AdsOnScreensTest extends AppTestBase {
  @BeforeClass
  public static void serverHandsOutAdData() {
    // the app reads it at start: one network requested directly, with a slot per ad type
    BackendServer.overrideSettings("{\"appInfo\": {\"adData\": {\"adData\": {\"apps\": [{\"adnName\": \"ks\", "
        + "\"priority\": 1, \"appId\": \"ks-app\", \"codeList\": ["
        + "{\"codeId\": \"9100001\", \"type\": \"splash\", \"renderType\": 0, \"enabled\": true}, "
        + "{\"codeId\": \"9100004\", \"type\": \"full_video_vertical\", \"renderType\": 0, \"enabled\": true}, "
        + "{\"codeId\": \"9100005\", \"type\": \"interstitial_vertical\", \"renderType\": 0, \"enabled\": true}]}]}}}}");
  }

  @Before
  public void signedIn() {
    awaitInit();
    agreePolicy();
    login();
  }

  /** A full-screen ad is on top (its close mark shows). */
  private static boolean fullScreenAdShowing() {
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
    assertTrue(app().getMMKV().decodeLong("main_splash_ad_showing_millis") > 0);

    Robolectric.buildActivity(MainActivity.class).setup();
    long settled = System.currentTimeMillis() + 2000;
    await(() -> System.currentTimeMillis() > settled);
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
    findText(latestDialog().getWindow().getDecorView(), "×").performClick();

    main.pause();
    Robolectric.buildActivity(PayActivity.class).setup(); // the pay page announces itself; Main loads
    long loaded = System.currentTimeMillis() + 2000;
    await(() -> System.currentTimeMillis() > loaded);
    assertEquals(0, app().getMMKV().decodeLong("main_inst_ad_showing_millis"));
    main.resume();
    await(() -> app().getMMKV().decodeLong("main_inst_ad_showing_millis") > 0);
    assertTrue(fullScreenAdShowing());
  }
}
