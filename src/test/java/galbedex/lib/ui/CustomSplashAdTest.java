/*
 * Checks the in-house splash fragment. It shows the configured text with a skip label and finishes
 * after its duration. It finishes at once when skipped or when there is nothing to show. Each
 * placement stores the splash config as app info, attaches a new fragment to a new activity, and
 * calls show with a callback that counts finishes.
 */
package galbedex.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import galbedex.lib.MKMP;
import galbedex.lib.entity.AppInfo;
import galbedex.lib.ui.ad.CustomSplashAdFragment;
import galbedex.lib.utils.AppUtils;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The in-house splash shown when no splash ad shows, placed as the splash does. */
public class CustomSplashAdTest extends LibTestBase {
  /**
   * Shared by every placement within a test, so counts add up across placements.
   */
  private final AtomicInteger finished = new AtomicInteger();

  private CustomSplashAdFragment place(String customSplashAd) {
    if (customSplashAd != null) {
      // Wraps the snippet as the customSplashAd field and parses it with the library's own Gson,
      // so field names match what the library reads.
      AppInfo info = MKMP.getInstance().api().gson().fromJson("{\"customSplashAd\":" + customSplashAd + "}", AppInfo.class);
      AppUtils.INSTANCE.saveAppInfo(info);
    }
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    CustomSplashAdFragment fragment = new CustomSplashAdFragment();
    // commitNow attaches synchronously, so the view exists before show runs.
    activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    fragment.show(() -> {
      finished.incrementAndGet();
      return Unit.INSTANCE;
    });
    return fragment;
  }

  @Test
  public void showsForItsDurationThenFinishesOnce() {
    CustomSplashAdFragment fragment = place("{\"text\":\"春季特惠\",\"duration\":2}");
    ViewGroup root = (ViewGroup) fragment.requireView();
    assertEquals(View.VISIBLE, root.getVisibility());
    assertEquals("春季特惠", ((TextView) root.getChildAt(1)).getText().toString());
    // The skip label carries the remaining seconds, 2 here.
    assertEquals("跳过 2", ((TextView) root.getChildAt(2)).getText().toString());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(0, finished.get());
    // The first second did not reach the 2 s duration. Two more seconds (3 s in all) pass it, so
    // the callback has fired once.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(1, finished.get());
    // Skipping after the splash has finished must not call back a second time.
    root.getChildAt(2).performClick();
    assertEquals(1, finished.get());
  }

  @Test
  public void skipOrNothingToShowFinishesAtOnce() {
    CustomSplashAdFragment fragment = place("{\"text\":\"春季特惠\"}");
    ((ViewGroup) fragment.requireView()).getChildAt(2).performClick();
    assertEquals(1, finished.get());
    // With no text to show, the splash finishes during show and the count reaches 2.
    place("{}");
    assertEquals(2, finished.get());
  }
}
