/*
 * Checks the recommended-apps fragment with preset data and with data from BackendServer. Each
 * placement builds an option carrying the data and a callback that logs ready or none into a
 * shared list, then attaches a new fragment to a new activity. With several apps a closeable
 * banner shows, and with one app a plain image. With no preset data the fragment asks the backend
 * and reports none or ready depending on what the backend holds.
 */
package galbedex.lib.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import galbedex.lib.MKMP;
import galbedex.lib.entity.RecommendAppConfig;
import galbedex.lib.ui.recommendapp.RecommendAppFragment;
import galbedex.lib.ui.recommendapp.RecommendAppOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubs.backend.BackendServer;

/** Recommended apps, from preset data or the backend's. */
public class RecommendAppsTest extends LibTestBase {
  /**
   * Shared across placements within a test, so entries build up in placement order.
   */
  private final List<String> events = new ArrayList<>();

  private RecommendAppFragment place(RecommendAppConfig data) {
    RecommendAppOption option = new RecommendAppOption();
    option.setData(data);
    option.setCallback(new RecommendAppOption.Callback() {
      @Override public void onDataReady() { events.add("ready"); }
      @Override public void onNoData() { events.add("none"); }
    });
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    RecommendAppFragment fragment = new RecommendAppFragment();
    fragment.setOption(option);
    activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    return fragment;
  }

  private static RecommendAppConfig config(String json) {
    // Parsed with the library's own Gson, so field names match what the library reads.
    return MKMP.getInstance().api().gson().fromJson(json, RecommendAppConfig.class);
  }

  @Test
  public void severalAppsInABannerOneAsAnImage() {
    RecommendAppFragment banner = place(config("{\"apps\":[{\"packageName\":\"a.b\",\"imageUrl\":\"http://localhost/a.png\"},"
        + "{\"packageName\":\"c.d\",\"imageUrl\":\"http://localhost/c.png\"}],\"closeable\":true,\"dimensionRatio\":\"4:1\"}"));
    // Two apps go into the banner, and closeable shows the close button.
    assertEquals(View.VISIBLE, banner.getBinding().banner.getVisibility());
    assertEquals(View.GONE, banner.getBinding().image.getVisibility());
    assertEquals(View.VISIBLE, banner.getBinding().close.getVisibility());
    banner.getBinding().close.performClick();
    assertEquals(View.GONE, banner.getBinding().banner.getVisibility());
    // One app and no closeable flag: an image takes the banner's place, with no close button.
    RecommendAppFragment single = place(config("{\"apps\":[{\"packageName\":\"a.b\",\"imageUrl\":\"http://localhost/a.png\"}]}"));
    assertEquals(View.GONE, single.getBinding().banner.getVisibility());
    assertEquals(View.VISIBLE, single.getBinding().image.getVisibility());
    assertEquals(View.GONE, single.getBinding().close.getVisibility());
    // No await is needed, because preset data is reported ready before place returns, once per
    // placement.
    assertEquals(List.of("ready", "ready"), events);
  }

  @Test
  public void fromTheBackendOrNone() {
    // With no preset data the fragment asks the backend, whose default settings give it nothing,
    // so none is reported.
    RecommendAppFragment none = place(null);
    await(() -> !events.isEmpty());
    assertEquals(View.GONE, none.getBinding().banner.getVisibility());
    // Settings changed on the backend mid-test; the next placement fetches them and reports ready.
    BackendServer.overrideSettings("{\"recommendAppConfig\":{\"apps\":[{\"packageName\":\"a.b\",\"imageUrl\":\"{base}/a.png\"}]}}");
    place(null);
    await(() -> events.size() == 2);
    // The first placement's none, then the second placement's ready.
    assertEquals(List.of("none", "ready"), events);
  }
}
