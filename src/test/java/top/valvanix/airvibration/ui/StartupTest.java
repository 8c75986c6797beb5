/*
 * Drives SplashActivity under Robolectric against the test backend to check start-up: the consent
 * dialog on first launch, the failure prompts of the start-up checks, and the hand-over to
 * LoginActivity or MainActivity. Each test first calls awaitInit, then builds a fresh splash with
 * launch and waits with awaitNext or awaitStarted until the splash shows a dialog, starts a screen
 * or finishes. Tests that change backend settings put the defaults back in a finally block,
 * because the backend keeps its settings for the tests that run after them.
 */
package top.valvanix.airvibration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import galbedex.lib.entity.InitResult;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubs.backend.BackendServer;
import top.valvanix.airvibration.AppTestBase;
import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.login.LoginActivity;
import top.valvanix.airvibration.ui.main.MainActivity;
import top.valvanix.airvibration.ui.splash.SplashActivity;

/** Jobs 1–5: first launch consent, start-up checks, splash, auto-login, then Main or Login. */
public class StartupTest extends AppTestBase {

  private static ActivityController<SplashActivity> launch() {
    return Robolectric.buildActivity(SplashActivity.class).setup();
  }

  /** The start-up checks (network time from the backend stand-in's NTP) end in a dialog or a started screen. */
  private static Intent awaitNext(SplashActivity a) {
    // The one-element array lets the lambda hand back the intent it found; the result stays null
    // when the wait ended on a dialog or on finishing.
    Intent[] next = new Intent[1];
    // The || short-circuits, so nextStarted is not asked for an intent while a dialog is showing.
    await(() -> latestDialog() != null || (next[0] = nextStarted(a)) != null || a.isFinishing());
    return next[0];
  }

  /**
   * Unlike awaitNext, a dialog does not end this wait; only a started screen does.
   */
  private static Intent awaitStarted(SplashActivity a) {
    Intent[] next = new Intent[1];
    await(() -> (next[0] = nextStarted(a)) != null);
    return next[0];
  }

  @Test
  public void firstLaunchAgreeStoresConsentThenLogin() {
    awaitInit();
    // Before consent, nothing is stored and push registration has not run, so there is no
    // registration ID yet.
    assertFalse(app().getAgreePolicy());
    assertNull(JPushInterface.getRegistrationID(app()));
    SplashActivity splash = launch().get();
    // On a first launch this wait ends on the consent dialog.
    awaitNext(splash);
    Dialog dialog = latestDialog();
    assertTrue(isPolicyDialog(dialog));
    String text = ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    assertTrue(text, text.startsWith("欢迎使用隔空振动"));
    dialog.findViewById(R.id.tvPositive).performClick();
    assertTrue(app().getMMKV().decodeBool("policy_shown"));
    assertTrue(JPushInterface.getRegistrationID(app()) != null);
    // no stored token: auto-login fails, so the login screen follows
    Intent next = awaitNext(splash);
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    // the next launch reads the stored consent and shows no dialog
    SplashActivity second = launch().get();
    Intent again = awaitNext(second);
    assertFalse(isPolicyDialog(latestDialog()));
    assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
  }

  /**
   * Tells the consent dialog apart by its tvContent view; it is false on null, when no dialog has
   * been shown.
   */
  private static boolean isPolicyDialog(Dialog d) {
    return d != null && d.findViewById(R.id.tvContent) != null;
  }

  @Test
  public void refusingExits() {
    awaitInit();
    SplashActivity splash = launch().get();
    awaitNext(splash);
    // Taps the refuse button; the splash must finish without storing consent.
    latestDialog().findViewById(R.id.tvNegative).performClick();
    assertTrue(splash.isFinishing());
    assertFalse(app().getMMKV().decodeBool("policy_shown"));
  }

  @Test
  public void storedTokenGoesToMainAndExpiredTokenToLogin() {
    awaitInit();
    // agreePolicy skips the consent dialog and login stores a token, so awaitStarted can ignore
    // dialogs.
    agreePolicy();
    login();
    Intent next = awaitStarted(launch().get());
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // A token life of 1 ms makes the stored token expire almost at once, so the next auto-login
    // fails; the finally block restores 604800000 ms (7 days).
    BackendServer.overrideSettings("{\"tokenLifeMs\": 1}");
    try {
      Intent expired = awaitStarted(launch().get());
      assertEquals(LoginActivity.class.getName(), expired.getComponent().getClassName());
    } finally {
      BackendServer.overrideSettings("{\"tokenLifeMs\": 604800000}");
    }
  }

  @Test
  public void noNetworkPromptsNetworkSettings() {
    awaitInit();
    ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Clearing the active network info makes the device look offline to the start-up checks.
    shadowOf(cm).setActiveNetworkInfo(null);
    SplashActivity splash = launch().get();
    awaitNext(splash);
    assertFailPrompt(splash, "网络异常，请检查网络连通性");
  }

  @Test
  public void clockOffFromNetworkTimePromptsDateSettings() {
    awaitInit();
    BackendServer.overrideSettings("{\"ntpOffsetMs\": 600000}"); // network time 10 minutes ahead
    try {
      SplashActivity splash = launch().get();
      awaitNext(splash);
      assertFailPrompt(splash, "请同步系统时间，确保时间准确");
    } finally {
      BackendServer.overrideSettings("{\"ntpOffsetMs\": 0}");
    }
  }

  @Test
  public void failedInitPromptsAndExits() {
    awaitInit();
    // Sets the stored init result to INVALID_APP before launch, so the splash sees a failed init.
    app().setMkmpInitResult(InitResult.INVALID_APP);
    SplashActivity splash = launch().get();
    awaitNext(splash);
    assertFailPrompt(splash, "初始化失败，请稍后重试");
  }

  // OK finishes; the settings intent it names has no component, so JumpUtils.startActivity drops it
  private static void assertFailPrompt(SplashActivity splash, String message) {
    AlertDialog prompt = (AlertDialog) latestDialog();
    assertEquals(message, ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The click's dismiss and finish are posted, so the main looper must run before isFinishing is
    // checked.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(splash.isFinishing());
  }
}
