/*
 * Checks that leaving and re-entering an activity posts the background and foreground actions on
 * EventBus, in that order. The test subscribes itself and keeps only the part of each action after
 * its last dot. It clears whatever set-up produced before stopping and restarting the activity.
 */
package galbedex.lib.ui;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Going to the background and back, as MKMP's lifecycle callback reports it. */
public class ForegroundTrackingTest extends LibTestBase {
  private final List<String> events = new ArrayList<>();

  @Subscribe
  public void onEvent(String action) {
    // For an action with no dot, lastIndexOf gives -1 and the whole string is kept.
    events.add(action.substring(action.lastIndexOf('.') + 1));
  }

  @After
  public void unregister() {
    // Unregistered after each test, even when an assertion fails, so later posts don't reach this
    // instance.
    EventBus.getDefault().unregister(this);
  }

  @Test
  public void backgroundAndForeground() {
    EventBus.getDefault().register(this);
    cn.wandersnail.commons.base.ActivityStack.getInstance(app); // the activity stack tracking an app starts early
    ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
    // Drops the actions posted while the activity was first set up.
    events.clear();
    c.pause().stop();
    c.start().resume();
    assertEquals(List.of("ACTION_ON_APP_BACK_TO_BACKGROUND", "ACTION_ON_APP_ENTER_FOREGROUND"), events);
  }
}
