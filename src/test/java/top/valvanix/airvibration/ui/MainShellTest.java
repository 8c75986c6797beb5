/*
 * Checks the signed-in main screen under Robolectric: tab switching by hiding fragments, EventBus
 * events that open the splash ad or send the user back to login, a server notification shown as a
 * dialog and marked read, the course and mine tabs, feedback and privacy settings. Before each
 * test the app is initialised, the policy agreed and the default account logged in. launchMain
 * keeps the activity's controller so tests can later drive pause, stop and destroy. Results are
 * read from views, started intents, toasts and BackendServer's state.
 */
package top.valvanix.airvibration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import galbedex.lib.MKMP;
import galbedex.lib.entity.MyNotification;
import galbedex.lib.entity.MyPage;
import galbedex.lib.net.callback.RespDataCallback;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendServer;
import top.valvanix.airvibration.AppTestBase;
import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.WebViewActivity;
import top.valvanix.airvibration.ui.login.LoginActivity;
import top.valvanix.airvibration.ui.main.MainActivity;
import top.valvanix.airvibration.ui.mine.FeedbackActivity;
import top.valvanix.airvibration.ui.mine.PrivacySettingsActivity;
import top.valvanix.airvibration.ui.splash.SplashAdActivity;

/** Jobs 10, 21, 24–28: the main shell and its course and mine tabs. */
public class MainShellTest extends AppTestBase {
  /**
   * Set only by launchMain; kept so a test can move Main through later lifecycle states.
   */
  private ActivityController<MainActivity> controller;
  private MainActivity main;

  @Before
  public void signedIn() {
    awaitInit();
    agreePolicy();
    login();
  }

  private void launchMain() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  /**
   * Looks up a tab fragment by tag; null if Main has not added it.
   */
  private Fragment frag(String tag) {
    return main.getSupportFragmentManager().findFragmentByTag(tag);
  }

  @Test
  public void tabsSwitchAndReloginEventsGoToLogin() {
    launchMain();
    // Home is the tab shown at start.
    assertFalse(frag("home").isHidden());
    assertTrue(main.findViewById(R.id.tabHome).isSelected());
    main.findViewById(R.id.tabCourse).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(frag("home").isHidden());
    assertFalse(frag("course").isHidden());
    assertTrue(main.findViewById(R.id.tabCourse).isSelected());
    main.findViewById(R.id.tabMine).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertFalse(frag("mine").isHidden());

    // Events are plain strings posted on the default EventBus, and the started intent is read
    // without waiting, so Main must react synchronously.
    EventBus.getDefault().post("galbedex.lib.ACTION_ON_SHOW_SPLASH_AD");
    assertEquals(SplashAdActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    EventBus.getDefault().post("galbedex.lib.ACTION_ON_FORCED_TO_GO_OFFLINE");
    assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    // Going offline finishes Main, so that instance is destroyed and a fresh one launched before
    // the relogin event is checked.
    assertTrue(main.isFinishing());
    controller.destroy();
    launchMain();
    EventBus.getDefault().post("galbedex.lib.ACTION_ON_RELOGIN_REQUIRED");
    assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
  }

  @Test
  public void serverNotificationShownAndMarkedRead() {
    BackendServer.addNotification(BackendServer.userIdOf("13800138000"), "系统公告", "新版本上线", "{}");
    // Exactly one unread notification exists before Main runs.
    assertEquals(1, unreadCount());
    launchMain();
    AlertDialog[] found = new AlertDialog[1];
    // The unread list loads asynchronously; then every shown dialog is scanned for a showing
    // AlertDialog with a message view, the last match winning.
    await(() -> main.getViewModel().getUnreadNotifications().getValue() != null);
    await(() -> {
      for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
        if (d instanceof AlertDialog && d.isShowing() && d.findViewById(android.R.id.message) != null) found[0] = (AlertDialog) d;
      }
      return found[0] != null;
    });
    AlertDialog dialog = found[0];
    assertEquals("新版本上线", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the click to its handler
    // Whether the notification is marked read is only checked after Main is paused and stopped.
    controller.pause().stop();
    await(() -> unreadCount() == 0);
  }

  /**
   * Fetches the first page of up to five unread notifications and counts its records; a null page
   * or null records count as 0, so six unread would still read as five.
   */
  private static int unreadCount() {
    AtomicReference<MyPage<MyNotification>> page = new AtomicReference<>();
    MKMP.getInstance().api().queryUnreadNotifications(1, 5, (RespDataCallback<MyPage<MyNotification>>) (s, c, m, d) -> page.set(d == null ? new MyPage<>() : d));
    await(() -> page.get() != null);
    return page.get().getRecords() == null ? 0 : page.get().getRecords().size();
  }

  @Test
  public void courseAreaShowsItsText() {
    launchMain();
    main.findViewById(R.id.tabCourse).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    // The foot area opens a dialog with the course title and benefit text.
    main.findViewById(R.id.tvFoot).performClick();
    android.app.Dialog d = latestDialog();
    assertEquals("脚部", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
    assertTrue(((TextView) d.findViewById(R.id.tvBenefit)).getText().toString().startsWith("改善血液循环"));
  }

  @Test
  public void mineShowsAccountAndOpensPagesAndCustomerService() {
    launchMain();
    main.findViewById(R.id.tabMine).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    // The phone is shown masked: 13800138000 becomes 138****8000, keeping the first three and last
    // four digits.
    assertEquals("138****8000", ((TextView) main.findViewById(R.id.tvUsername)).getText().toString());
    main.findViewById(R.id.tvPolicy).performClick();
    Intent web = nextStarted(main);
    assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    // The policy opens in WebViewActivity with a url ending in /pages/policy.html.
    assertTrue(web.getStringExtra("url").endsWith("/pages/policy.html"));
    main.findViewById(R.id.tvPrivacy).performClick();
    assertEquals(PrivacySettingsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    main.findViewById(R.id.tvContact).performClick();
    android.app.Dialog kefu = latestDialog();
    assertEquals("客服邮箱：support@example.com", ((TextView) kefu.findViewById(R.id.emailView)).getText().toString());
    kefu.findViewById(R.id.feedbackView).performClick();
    assertEquals(FeedbackActivity.class.getName(), nextStarted(main).getComponent().getClassName());
  }

  @Test
  public void feedbackNeedsTenCharactersThenReachesServer() throws Exception {
    FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    ((TextView) feedback.findViewById(R.id.et)).setText("太短了");
    // A three-character text is below the ten-character minimum, so the click only toasts and the
    // screen stays open.
    feedback.findViewById(R.id.btnOk).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("输入的内容太少~~", ShadowToast.getTextOfLatestToast());
    assertFalse(feedback.isFinishing());
    ((TextView) feedback.findViewById(R.id.et)).setText("振动强度希望可以更细一些调节");
    feedback.findViewById(R.id.btnOk).performClick();
    await(feedback::isFinishing);
    assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    // stateFile is the file BackendServer was started with, so finding the text there shows the
    // feedback reached the server.
    assertTrue(Files.readString(stateFile.toPath()).contains("振动强度希望可以更细一些调节"));
  }

  @Test
  public void feedbackThatFailsKeepsScreenAndText() throws Exception {
    FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    ((TextView) feedback.findViewById(R.id.et)).setText("振动强度希望可以更细一些调节");
    // The port is saved so finally restarts the server on the same port and later tests still
    // reach it.
    int port = BackendServer.port();
    BackendServer.stop();
    try {
      feedback.findViewById(R.id.btnOk).performClick();
      await(() -> ShadowToast.getTextOfLatestToast() != null);
      assertEquals("反馈失败", ShadowToast.getTextOfLatestToast());
      assertFalse(feedback.isFinishing());
    } finally {
      BackendServer.start(port, stateFile.getPath());
    }
  }

  @Test
  public void privacySettingsListPermissionsAndSwitchPersonalAds() {
    PrivacySettingsActivity settings = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(findText(settings.getWindow().getDecorView(), "存储权限") != null);
    assertTrue(findText(settings.getWindow().getDecorView(), "振动权限") != null);
    assertTrue(MKMP.getInstance().getAppInfoProvider().adConfig().isPersonalAdsEnabled());
    settings.getBinding().personalAdsIcon.performClick();
    // The choice is stored in MMKV under personal_ads_enabled and read with true as default, so
    // false means off was written.
    assertFalse(app().getMMKV().decodeBool("personal_ads_enabled", true));
    assertFalse(MKMP.getInstance().getAppInfoProvider().adConfig().isPersonalAdsEnabled());
  }
}
