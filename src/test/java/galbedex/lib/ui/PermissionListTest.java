/*
 * Checks the permission list and a permission request with an explanation. The list test shows
 * three permissions and reads their grant state from the laid-out rows. It then grants one,
 * resumes to see the row refresh, and clicks each row to check which settings screen opens. The
 * request test answers the system request through the activity-result contract. It checks that the
 * explanation dialog shows only until that answer and that the callback gets the refused
 * permissions.
 */
package galbedex.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import galbedex.lib.R;
import galbedex.lib.entity.PermissionItem;
import galbedex.lib.ui.permission.PermissionFragment;
import galbedex.lib.ui.permission.WithExplanationPermissionRequester;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The permission list and a permission request with its explanation. */
public class PermissionListTest extends LibTestBase {
  @Test
  public void listShowsGrantStateAndOpensSettings() {
    ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
    AppCompatActivity activity = c.get();
    PermissionFragment fragment = new PermissionFragment();
    // Each item holds the permission, a display name and its use. Camera is a runtime permission,
    // while the other two are granted on settings pages, which is why their rows open different
    // screens.
    fragment.setData(List.of(new PermissionItem(Manifest.permission.CAMERA, "相机", "扫码时使用"),
        new PermissionItem(Manifest.permission.WRITE_SETTINGS, "修改系统设置", "调节亮度"),
        new PermissionItem(Manifest.permission.REQUEST_INSTALL_PACKAGES, "安装应用", "安装更新")));
    activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    RecyclerView list = fragment.getBinding().recyclerView;
    // A zero measure spec is UNSPECIFIED. Measuring and then laying out at a fixed size makes the
    // RecyclerView bind its rows; before layout it has none.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    TextView state = list.getChildAt(0).findViewById(R.id.state);
    assertEquals("相机", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    // Nothing is granted yet, so the camera row reads as not granted.
    assertEquals("未授权", state.getText().toString());
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    // Pausing and resuming lets the fragment re-read grant states, as when the user returns from
    // settings.
    c.pause().resume();
    // Laid out again so the rows rebind with the new state.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    assertEquals("已授权", ((TextView) list.getChildAt(0).findViewById(R.id.state)).getText().toString());
    list.getChildAt(0).performClick();
    // getNextStartedActivity hands out the started intents in order, one per click.
    assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    list.getChildAt(1).performClick();
    assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    list.getChildAt(2).performClick(); // the installer grant page, not the app's detail page
    assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivity().getAction());
  }

  @Test
  public void requestShowsExplanationUntilAnswered() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    WithExplanationPermissionRequester requester = new WithExplanationPermissionRequester(activity);
    List<List<String>> answers = new ArrayList<>();
    // Called with the permissions each request left refused; the list is empty when none were
    // refused.
    requester.setCallback(answers::add);
    requester.getExplanationDialog().setExplanation("用于扫码连接设备");
    requester.checkAndRequest(List.of(Manifest.permission.CAMERA));
    // The explanation stays up while the system request is pending.
    assertTrue(requester.getExplanationDialog().isShowing());
    shadowOf(activity).denyPermissions(Manifest.permission.CAMERA);
    // The request goes out as an activity-result intent, and the reply below uses the extra keys
    // of the multiple-permissions contract.
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    // A grant result of -1 is PERMISSION_DENIED, so camera comes back refused.
    shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK,
        new Intent().putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[] {Manifest.permission.CAMERA})
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[] {-1}));
    assertFalse(requester.getExplanationDialog().isShowing());
    // One answer so far, listing camera as refused.
    assertEquals(List.of(List.of(Manifest.permission.CAMERA)), answers);
    // granted already: answered at once with nothing refused, and no explanation
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    requester.checkAndRequest(List.of(Manifest.permission.CAMERA));
    // This second answer comes without a system request, since camera is now granted.
    assertEquals(List.of(), answers.get(1));
  }
}
