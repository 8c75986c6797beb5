/*
 * Drives the three update prompts on a Robolectric activity and checks which callback each button
 * fires. Each call is recorded in order as "exit" or "navigate" in one shared list. The in-app
 * dialog is built from an AppUpdateHelper whose supplier returns a fixed UpdateInfo, so the test
 * sets the offered version, link and forced flag. Clicks go to the dialog Robolectric saw last,
 * and the main looper is idled so posted work has run before anything is checked.
 */
package galbedex.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import galbedex.lib.entity.AppInfo;
import galbedex.lib.entity.UpdateInfo;
import galbedex.lib.helper.AppUpdateHelper;
import androidx.appcompat.app.AppCompatActivity;
import galbedex.lib.ui.update.AppUpdateCallback;
import galbedex.lib.ui.update.AppUpdateDialog;
import galbedex.lib.ui.update.AppUpdateUtil;
import galbedex.lib.ui.update.MarketAppUpdateDialog;
import galbedex.lib.utils.AppUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The update prompts the splash shows (market, in-app forced or not) and their rules. */
public class UpdatePromptTest extends LibTestBase {
  /**
   * Filled in call order by the callback below. JUnit makes a new instance for each test method,
   * so the list starts empty in every test.
   */
  private final List<String> calls = new ArrayList<>();
  private final AppUpdateCallback callback = new AppUpdateCallback() {
    @Override public void callExitApp() { calls.add("exit"); }
    @Override public void callNavigate() { calls.add("navigate"); }
  };

  /**
   * Builds a fresh activity and takes it through its lifecycle to resumed, so each dialog has a
   * live window to attach to.
   */
  private android.app.Activity host() {
    return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  }

  private void click(int which) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    // Runs whatever the click handler posted to the main looper, so calls and started intents are
    // in place before the assertions.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private AppUpdateHelper helper(android.app.Activity a, UpdateInfo info) {
    return new AppUpdateHelper(a, () -> info);
  }

  @Test
  public void inAppUpdateForcedOrNot() {
    android.app.Activity a = host();
    UpdateInfo forced = new UpdateInfo(10, "2.0", "http://example.com/app.apk", "新功能", true);
    // Forced update: the positive button is expected to start an activity whose data is the
    // download link.
    new AppUpdateDialog(a, helper(a, forced), callback).show();
    click(DialogInterface.BUTTON_POSITIVE);
    Intent download = shadowOf(a).getNextStartedActivity();
    assertEquals("http://example.com/app.apk", download.getDataString());
    // A second forced dialog, this time refused with the negative button.
    new AppUpdateDialog(a, helper(a, forced), callback).show();
    click(DialogInterface.BUTTON_NEGATIVE);
    // Version 11, not forced, with an empty text; before it is offered, canPrompt(11) is still
    // true.
    UpdateInfo normal = new UpdateInfo(11, "2.1", "http://example.com/app.apk", "", false);
    assertTrue(AppUpdateUtil.INSTANCE.canPrompt(11));
    new AppUpdateDialog(a, helper(a, normal), callback).show();
    click(DialogInterface.BUTTON_NEGATIVE);
    // Traced by click: the forced download gave "exit", the forced refusal gave "exit", and the
    // non-forced refusal gave "navigate", so the app goes on.
    assertEquals(List.of("exit", "exit", "navigate"), calls);
    // put off: not offered again for a day; a forced refusal is not remembered
    assertFalse(AppUpdateUtil.INSTANCE.canPrompt(11));
    assertTrue(AppUpdateUtil.INSTANCE.canPrompt(10));
  }

  @Test
  public void marketUpdateLeavesOrGoesOn() {
    android.app.Activity a = host();
    new MarketAppUpdateDialog(a, new AppInfo.VerOnMarket(10, true), callback).show();
    click(DialogInterface.BUTTON_NEGATIVE);
    new MarketAppUpdateDialog(a, new AppInfo.VerOnMarket(10, true), callback).show();
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals(List.of("navigate", "exit"), calls);
  }

  @Test
  public void onlyANewerVersionIsNew() {
    android.app.Activity a = host();
    int current = AppUtils.INSTANCE.getVersionCode();
    // A version code equal to the current one is not new, but current + 1 is. A supplier that
    // returns null counts as no update at all.
    assertFalse(helper(a, new UpdateInfo(current, null, null, null, null)).hasNew());
    assertTrue(helper(a, new UpdateInfo(current + 1, null, null, null, null)).hasNew());
    assertFalse(new AppUpdateHelper(a, () -> null).hasNew());
    // the stand-in's app info carries the latest version for this build
    assertNotNull(AppUtils.INSTANCE.getAppInfo().getLatestVerInfo());
  }
}
