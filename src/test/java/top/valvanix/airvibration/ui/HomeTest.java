package top.valvanix.airvibration.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import galbedex.lib.MKMP;
import galbedex.lib.entity.PaymentData;
import galbedex.lib.net.callback.RespDataCallback;
import galbedex.lib.utils.AppUtils;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.nordaren.easyads.EasyAds;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVibrator;
import stubs.backend.BackendServer;
import top.valvanix.airvibration.AppTestBase;
import top.valvanix.airvibration.R;
import top.valvanix.airvibration.databinding.HomeFragmentBinding;
import top.valvanix.airvibration.ui.home.HomeFragment;
import top.valvanix.airvibration.ui.main.MainActivity;
import top.valvanix.airvibration.ui.pay.PayActivity;
import top.valvanix.airvibration.utils.Util;

/** Jobs 11–12: looping vibration patterns at an intensity, and the VIP gates (pay page, VIP, reward ad). */
public class HomeTest extends AppTestBase {
  /**
   * The three fields are null until launchMain sets them, so every test calls it before touching
   * home or the vibrator.
   */
  private MainActivity main;
  private HomeFragmentBinding home;
  private ShadowVibrator vibrator;

  @BeforeClass
  public static void serverHandsOutAdData() {
    // Served before any test, so the app finds a reward slot when it reads the ad data.
    serveKuaishouAds("9100003 reward_vertical");
  }

  @Before
  public void signedIn() {
    awaitInit();
    agreePolicy();
    login();
    // The config fetch comes last, after login, so gates that read the config see the backend's
    // values.
    fetchAppConfig();
  }

  /** Sets the config's showTrial at the backend and waits until the app has fetched it. */
  private static void showTrial(boolean show) {
    BackendServer.overrideSettings("{\"appConfig\": {\"showTrial\": " + show + "}}");
    // A null callback only triggers a refetch, so await polls the app's cached config. equals also
    // treats a null showTrial as not yet fetched.
    Util.INSTANCE.getAppConfig(null);
    await(() -> Boolean.valueOf(show).equals(AppUtils.INSTANCE.getAppConfig().getShowTrial()));
  }

  private void launchMain() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Running the looper lets the fragment create its view, so getBinding has something to return.
    shadowOf(Looper.getMainLooper()).idle();
    home = ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home")).getBinding();
    Vibrator v = ((VibratorManager) app().getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
    vibrator = shadowOf(v);
  }

  @Test
  public void pickPatternStartAndStopLoopingVibration() {
    launchMain();
    home.ivNextMode.performClick();
    assertEquals("心跳", home.tvModeName.getText().toString());
    home.ivPlayOrStop.performClick();
    assertTrue(vibrator.isVibrating());
    // Repeat index 0 means the waveform loops from its start until cancelled.
    assertEquals(0, vibrator.getRepeat());
    home.ivPlayOrStop.performClick();
    assertTrue(vibrator.isCancelled());
  }

  @Test
  public void patternsPageRightAfterTheViewIsRecreated() {
    launchMain();
    Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("home");
    main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
    // Detaching and re-attaching destroys and rebuilds the fragment's view, so the binding has to
    // be read again.
    main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
    home = ((HomeFragment) fragment).getBinding();
    for (int i = 0; i < 9; i++) home.ivNextMode.performClick();
    assertEquals("火焰", home.tvModeName.getText().toString());
    // Nine steps forward land on 火焰, on the pager's second page, even though the view was just
    // rebuilt.
    assertEquals(1, home.viewPager.getCurrentItem());
  }

  @Test
  public void lockedPatternAndStrongIntensityLeadToPayWithoutVip() {
    // With showTrial off, a locked pattern goes straight to the pay page instead of offering a
    // reward ad, unlike the last test.
    showTrial(false);
    launchMain();
    home.ivPreMode.performClick();
    assertEquals("禅", home.tvModeName.getText().toString());
    home.ivPlayOrStop.performClick();
    assertFalse(vibrator.isVibrating());
    assertEquals(PayActivity.class.getName(), nextStarted(main).getComponent().getClassName());

    int before = home.strengthSeekBar.getProgress();
    // 80 counts as strong. Without VIP, the bar returns to its earlier value and the pay page is
    // started again. nextStarted consumes each intent, so the second check sees a new start.
    home.strengthSeekBar.setProgress(80);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(before, home.strengthSeekBar.getProgress());
    assertEquals(PayActivity.class.getName(), nextStarted(main).getComponent().getClassName());
  }

  @Test
  public void vipPlaysLockedPatternAtStrongIntensity() {
    BackendServer.createUser("13900000031", "vip-pass"); // its own user: the backend outlives each test
    login("13900000031", "vip-pass");
    AtomicReference<PaymentData> order = new AtomicReference<>();
    MKMP.getInstance().api().placeOrder(0, 1, false, 1, false, false, false, false,
        (RespDataCallback<PaymentData>) (s, c, m, d) -> order.set(d == null ? new PaymentData() : d));
    await(() -> order.get() != null);
    assertTrue(BackendServer.payOrder(order.get().getOrderId()));
    // A second login refreshes the user's data, so isVip reflects the paid order.
    login("13900000031", "vip-pass");
    assertTrue(AppUtils.INSTANCE.isVip());
    launchMain();
    home.ivPreMode.performClick();
    home.ivPlayOrStop.performClick();
    assertTrue(vibrator.isVibrating());
    home.strengthSeekBar.setProgress(80);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(80, home.strengthSeekBar.getProgress());
    // Null means no pay page was started.
    assertNull(nextStarted(main));
  }

  @Test
  public void lockedPatternOffersVipOrARewardAdThenPlays() {
    showTrial(true);
    MKMP.getInstance().initEasyAds(); // as the splash does once ads may show
    await(EasyAds.INSTANCE::isReady);
    launchMain();
    home.ivPreMode.performClick();
    home.ivPlayOrStop.performClick();
    assertFalse(vibrator.isVibrating());
    findText(latestDialog().getWindow().getDecorView(), "开通VIP").performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(PayActivity.class.getName(), nextStarted(main).getComponent().getClassName());

    home.ivPlayOrStop.performClick();
    findText(latestDialog().getWindow().getDecorView(), "观看广告").performClick();
    // The reward ad shows as a dialog with a close mark. Vibration starts only after it closes,
    // which is why the next check waits.
    await(() -> latestDialog() != null && findText(latestDialog().getWindow().getDecorView(), "×") != null);
    assertFalse(vibrator.isVibrating());
    findText(latestDialog().getWindow().getDecorView(), "×").performClick();
    await(vibrator::isVibrating);
    assertEquals("禅", home.tvModeName.getText().toString());
  }
}
