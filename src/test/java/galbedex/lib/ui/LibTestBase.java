/*
 * Base for the UI tests. Before each test it starts BackendServer on a temporary state file and
 * runs MKMP start-up, blocking until onInitComplete. The main looper is paused, so nothing posted
 * to it runs until await idles it, and every wait for a backend answer goes through await.
 * loginAndPay builds on both: it signs in, places an order and has the backend pay it.
 */
package galbedex.lib.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.tencent.mmkv.MMKV;
import galbedex.lib.MKMP;
import galbedex.lib.entity.InitResult;
import galbedex.lib.entity.PaymentData;
import galbedex.lib.iter.InitDataProvider;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.nordaren.easyads.CustomAdConfig;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import stubs.backend.BackendServer;

/**
 * The library as an app sets it up (MKMP.initialize with the app key, as MyApplication does) against
 * the backend stand-in, with a fresh state file per test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class LibTestBase {
  /**
   * Each test gets its own folder, removed afterwards, so backend state never carries over.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  protected Application app;

  @Before
  public void startLibrary() throws Exception {
    BackendServer.start(0, tmp.newFile("backend.json").getPath());
    app = RuntimeEnvironment.getApplication();
    MMKV.initialize(app);
    AtomicReference<InitResult> init = new AtomicReference<>();
    MKMP.getInstance().initialize(app, "YOUR_MKMP_APP_KEY", new InitDataProvider() {
      @Override public Class<?> buildConfigClass() { return top.valvanix.airvibration.BuildConfig.class; }
      // The default store, not a per-call one as in the Kotlin helper.
      @Override public MMKV mmkv() { return MMKV.defaultMMKV(); }
      @Override public CustomAdConfig adConfig() { return new CustomAdConfig() {}; }
      @Override public List<Integer> supportPayMethods() { return List.of(0, 1); }
      // Only these four sections; ipGeoInfo is among those left out, so no geo lookups start.
      @Override public Set<String> getAppInfoFiltering() {
        return Set.of("appUniversalInfo", "appUpdateVersion", "verOnMarket", "customSplashAd");
      }
      @Override public void onInitComplete(InitResult result) { init.set(result); }
    });
    // Throws after 10 s if start-up never completes.
    await(() -> init.get() != null);
  }

  @After
  public void stopBackend() {
    BackendServer.stop();
  }

  /** Runs the main looper until the condition holds (backend answers arrive on it). */
  protected static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10_000;
    // The condition is checked before idling, so a condition that already holds returns at once.
    while (!condition.getAsBoolean()) {
      // Unlike the Kotlin idleUntil, a timeout here fails the test.
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        // Rethrown unchecked, since await declares no checked exceptions.
        throw new RuntimeException(e);
      }
    }
  }

  /** Signs in with the stand-in's test account and returns the id of a paid VIP order. */
  protected String loginAndPay() {
    AtomicReference<Boolean> done = new AtomicReference<>();
    // Only the success flag is stored, so the wait ends on any answer, failed or not.
    MKMP.getInstance().api().loginByPassword("13800138000", "123456", (s, c, m, d) -> done.set(s));
    await(() -> done.get() != null);
    AtomicReference<PaymentData> order = new AtomicReference<>();
    MKMP.getInstance().api().placeOrder(0, 1, false, 1, false, false, false, false,
        (s, c, m, d) -> order.set(d == null ? new PaymentData() : d));
    await(() -> order.get() != null);
    // BackendServer settles the order itself; no payment screen is involved.
    BackendServer.payOrder(order.get().getOrderId());
    return order.get().getOrderId();
  }
}
