package top.valvanix.airvibration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import galbedex.lib.MKMP;
import galbedex.lib.net.callback.RespDataCallback;
import galbedex.lib.utils.AppUtils;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendServer;
import top.valvanix.airvibration.utils.Util;

/**
 * The app as it starts (MyApplication from the manifest) against the backend stand-in, started
 * before the app with a temp state file and stopped after the class.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
  /**
   * A class rule, so the state file outlives each test. The backend keeps its users and orders
   * across the class.
   */
  @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
  protected static java.io.File stateFile;

  @BeforeClass
  public static void startBackend() throws Exception {
    stateFile = tmp.newFile();
    // The backend runs before any test builds the app, which makes requests as it starts.
    BackendServer.start(0, stateFile.getPath());
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  protected static MyApplication app() {
    return MyApplication.Companion.getInstance();
  }

  /** Runs the main looper (backend answers and the app's worker threads report on it) until true. */
  protected static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 60_000; // the splash waits up to 10 s for NTP, 5 s for a city, 10 s for the config
    while (!condition.getAsBoolean()) {
      // This fails the test instead of letting it hang.
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      // In PAUSED looper mode nothing posted to the main thread runs unless idled here.
      shadowOf(Looper.getMainLooper()).idle();
      try {
        // Sleeping gives worker threads and the backend real time between passes.
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /** Waits for the app's init (MKMP.initialize in MyApplication.onCreate) to end. */
  protected static void awaitInit() {
    // The result is null until init ends. A failed init ends the wait as well.
    await(() -> app().getMkmpInitResult() != null);
  }

  /** Agrees to the policy as the policy dialog does. */
  protected static void agreePolicy() {
    app().onPolicyAgree();
  }

  /**
   * Fetches the app config, as the splash does before Main (Util.isCharge reads it); the config is
   * fetched once the IP lookup gave a city.
   */
  protected static void fetchAppConfig() {
    // The city is set first, since the config is fetched only once a city is known.
    AppUtils.INSTANCE.setCurrentIpCity("深圳");
    AtomicReference<Boolean> got = new AtomicReference<>();
    Util.INSTANCE.getAppConfig(c -> {
      // This holds whether a config came. It stays null until the callback runs, so a failed fetch
      // still ends the wait, with false.
      got.set(c != null);
      return kotlin.Unit.INSTANCE;
    });
    await(() -> got.get() != null);
  }

  /** Lets real time pass for the app's worker threads and timers, running the main looper meanwhile. */
  protected static void letRealTimePass(long millis) {
    long end = System.currentTimeMillis() + millis;
    await(() -> System.currentTimeMillis() > end);
  }

  /** The backend serves ad data (the app reads it at start): Kuaishou requested directly, a code per "codeId type". */
  protected static void serveKuaishouAds(String... slots) {
    StringBuilder codes = new StringBuilder();
    for (String slot : slots) {
      String[] idAndType = slot.split(" ");
      codes.append(codes.length() == 0 ? "" : ", ").append("{\"codeId\": \"").append(idAndType[0])
          .append("\", \"type\": \"").append(idAndType[1]).append("\", \"renderType\": 0, \"enabled\": true}");
    }
    // Nothing is escaped, so ids and types must not contain quotes. The settings replace the
    // previous override.
    BackendServer.overrideSettings("{\"appInfo\": {\"adData\": {\"adData\": {\"apps\": [{\"adnName\": \"ks\", "
        + "\"priority\": 1, \"appId\": \"ks-app\", \"codeList\": [" + codes + "]}]}}}}");
  }

  /** Signs in with the stand-in's test account and marks auto-login, as the login screens do. */
  protected static void login() {
    login("13800138000", "123456");
  }

  protected static void login(String phone, String password) {
    AtomicReference<Boolean> done = new AtomicReference<>();
    // done takes the success flag, so any answer, even a failed login, ends the wait.
    MKMP.getInstance().api().loginByPassword(phone, password, (RespDataCallback<galbedex.lib.entity.LoginResp>) (s, c, m, d) -> done.set(s));
    await(() -> done.get() != null);
    // auto_login is written after the answer, whether or not the login succeeded.
    MKMP.getInstance().getMMKV().encode("auto_login", true);
  }

  protected static Dialog latestDialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    // A latest dialog that was already dismissed counts as none.
    return d != null && d.isShowing() ? d : null;
  }

  /** The next activity the given one started, as an intent (null if none). */
  protected static Intent nextStarted(Activity a) {
    return shadowOf(a).getNextStartedActivity();
  }

  /** The first view under root whose text is the given text. */
  protected static View findText(View root, String text) {
    // Only the whole text matches, depth-first; the first match wins.
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View v = findText(((ViewGroup) root).getChildAt(i), text);
        if (v != null) return v;
      }
    }
    return null;
  }
}
