package top.valvanix.airvibration.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import com.tencent.mm.WeChatApp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendServer;

/**
 * Starts the app (its Application, then one Activity) under Robolectric, on a phone-sized screen
 * (360x800 dp), and prints what a person
 * would see, as text: the view tree with ids and texts, and the dialog on top, if any.
 *
 * <p>Steps (launch.steps, separated by ';'), run in order on the screen on top:
 * <ul>
 *   <li>{@code click:ID} clicks the view with that id, else with that text or hint (in the dialog on top first, then the screen),
 *       or, when that view takes no clicks, its nearest ancestor that does;
 *   <li>{@code type:ID=TEXT} sets the text of an EditText;
 *   <li>{@code back} presses back; {@code home} leaves the app (the screen on top is paused and
 *       stopped), {@code resume} comes back to it; {@code wait:MS} lets MS milliseconds pass (the main looper runs them, the app's worker threads get them in real time);
 *   <li>{@code install:PACKAGE} makes an app of that package installed on the phone ({@code com.tencent.mm}:
 *       the WeChat stand-in, {@link WeChatApp}, which answers the requests the app starts in WeChat);
 *   <li>{@code push:JSON} delivers a JPush custom message with JSON as its extras (the form the
 *       backend records in pushes: from, to, msgType, appId, msgNo, mode);
 *   <li>{@code png:FILE} saves a screenshot (needs -Drobolectric.graphicsMode=NATIVE).
 * </ul>
 * An activity the app starts becomes the screen on top, and the one below it is paused and stopped;
 * when the top one finishes, the one below it is resumed. The dialog on top is the last shown that
 * still shows, of the screen on top.
 *
 * <p>The backend stand-in ({@link BackendServer}) is started before the app, with its default port
 * and state file (galbedex.backend.port / galbedex.backend.state), and stopped after the run.
 *
 * <p>mvn -q test-compile exec:exec@run-activity -Dlaunch.steps='click:btnX;back'
 * <br>or: mvn -q test -Dtest=RunActivity -Dlaunch.activity=CLASS -Dlaunch.steps=...
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RunActivity {

  /**
   * Activities from bottom to top; the last one is the screen on top.
   */
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  /**
   * Activities that were paused and stopped, by home or by an activity started above. add and
   * remove return values keep pause, stop and restart from running twice.
   */
  private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

  public static void main(String[] args) {
    // args: ACTIVITY_CLASS [STEPS]; blank arguments are ignored
    List<String> a = new ArrayList<>();
    for (String s : args) {
      if (!s.isBlank()) {
        a.add(s.trim());
      }
    }
    // Exit code 2 means usage. Code 1 means a failure, or a skipped run when launch.activity was
    // blank.
    if (a.isEmpty()) {
      System.err.println("usage: RunActivity ACTIVITY_CLASS [STEP;STEP...]");
      System.exit(2);
    }
    System.setProperty("launch.activity", a.get(0));
    // Each argument after the first is a step. An argument that itself holds ';' is split again in
    // run.
    System.setProperty("launch.steps", String.join(";", a.subList(1, a.size())));
    Result r = JUnitCore.runClasses(RunActivity.class);
    for (Failure f : r.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.exit(r.wasSuccessful() && r.getIgnoreCount() == 0 ? 0 : 1);
  }

  @BeforeClass
  public static void startBackend() throws Exception {
    BackendServer.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Test
  public void run() throws Exception {
    String name = System.getProperty("launch.activity");
    // Without the property the test is skipped, not failed; main counts the skip as failure.
    Assume.assumeTrue("set -Dlaunch.activity=CLASS to start an activity", name != null && !name.isEmpty());
    start(new Intent(RuntimeEnvironment.getApplication(), Class.forName(name)));
    show();
    String steps = System.getProperty("launch.steps", "");
    for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
      step = step.trim();
      if (step.isEmpty()) {
        continue;
      }
      System.out.println("== " + step);
      // Everything after the first ':' is the argument, so "type:x=a:b" types "a:b" and push JSON
      // keeps its colons.
      String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
      if (step.startsWith("click:")) {
        View v = find(arg);
        // A found view prints an empty line, so each step's output stays aligned.
        System.out.println(v == null ? "   (not found)" : "");
        // a tap on a view that takes no clicks (a label in a row) goes to the nearest one that does
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
          if (c.isClickable()) {
            v = c;
            break;
          }
        }
        if (v != null) {
          v.performClick();
        }
      } else if (step.startsWith("type:")) {
        // A type step without '=' throws StringIndexOutOfBoundsException here.
        View v = find(arg.substring(0, arg.indexOf('=')));
        // TextView covers EditText, whose text is set the same way.
        if (v instanceof TextView) {
          ((TextView) v).setText(arg.substring(arg.indexOf('=') + 1));
        } else {
          System.out.println("   (not found)");
        }
      } else if (step.equals("back")) {
        // Back goes to the dialog on top first, as on a phone.
        Dialog d = dialog();
        if (d != null) {
          d.onBackPressed();
        } else {
          top().onBackPressed();
        }
      } else if (step.equals("home")) {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        // Home on a screen already left does nothing.
        if (stopped.add(c)) {
          c.userLeaving().pause().stop();
        }
      } else if (step.equals("resume")) {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        // Resume acts only on a screen that home or a started activity stopped.
        if (stopped.remove(c)) {
          c.restart().resume();
        }
      } else if (step.startsWith("wait:")) {
        // real time too, in 50 ms slices, so the app's worker threads (and the backend) get it
        for (long left = Long.parseLong(arg); left > 0; left -= 50) {
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
          Thread.sleep(Math.min(50, left));
        }
      } else if (step.startsWith("install:")) {
        // the phone has that app; com.tencent.mm is the WeChat stand-in, which answers WeChat requests
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = arg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .installPackage(WeChatApp.PACKAGE.equals(arg) ? WeChatApp.packageInfo() : p);
      } else if (step.startsWith("push:")) {
        // a JPush custom message with these extras, delivered to the app as the push service would
        if (!JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(),
            new CustomMessage("run-" + ++pushes, "", "", arg))) {
          System.out.println("   (no push receiver)");
        }
      } else if (step.startsWith("png:")) {
        screenshot(top().getWindow().getDecorView(), new java.io.File(arg));
        // The screen is not printed again after a screenshot.
        continue;
      }
      show();
    }
    // Activities close from top to bottom, the reverse of how they were built.
    for (int i = stack.size() - 1; i >= 0; i--) {
      stack.get(i).close();
    }
  }

  /**
   * A toast prints only when its text differs from the last one printed, so a toast repeating the
   * same text is not printed again.
   */
  private String lastToast;
  private int pushes;

  private Activity top() {
    return stack.get(stack.size() - 1).get();
  }

  @SuppressWarnings("unchecked")
  private void start(Intent intent) throws Exception {
    // The intent must name a component. show passes only intents that have one.
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    // as Android does: the one below pauses, the new one comes up, then the one below stops
    ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    // stopped.add fails for a screen that home already stopped, and then it is neither paused nor
    // stopped again.
    boolean running = below != null && stopped.add(below);
    if (running) {
      below.pause();
    }
    // setup runs the new activity through create, start and resume before the one below stops.
    stack.add(Robolectric.buildActivity(cls, intent).setup());
    if (running) {
      below.stop();
    }
    idle();
  }

  /** Follows started and finished activities, then prints the screen on top. */
  private void show() throws Exception {
    idle();
    // Passes repeat until one changes nothing, since a started activity may start or finish
    // another.
    for (boolean changed = true; changed; ) {
      changed = false;
      Intent next = null;
      for (ActivityController<? extends Activity> c : stack) {
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        next = next == null ? i : next;
      }
      if (next == null) {
        // Intents started from the application context are checked when no activity started one.
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      }
      if (next != null && next.getComponent() != null
          && WeChatApp.PACKAGE.equals(next.getComponent().getPackageName())) {
        // a request to WeChat: its stand-in answers, and the app's entry activity it starts is followed
        System.out.println(WeChatApp.answer(top(), next) ? "== WeChat answered" : "== WeChat did not answer");
        changed = true;
        continue;
      }
      if (next != null && next.getComponent() != null) {
        System.out.println("== started " + next.getComponent().getClassName());
        start(next);
        changed = true;
        continue;
      }
      // a finished one beneath is stopped already: it is destroyed
      for (int i = stack.size() - 2; i >= 0; i--) {
        if (stack.get(i).get().isFinishing()) {
          System.out.println("== finished " + stack.get(i).get().getClass().getName());
          stopped.remove(stack.get(i));
          stack.remove(i).close();
          changed = true;
        }
      }
      // The last activity is never popped, so top() always has one.
      if (stack.size() > 1 && top().isFinishing()) {
        System.out.println("== finished " + top().getClass().getName());
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        // the top one pauses, the one below comes back, then the top one stops and is destroyed
        if (!stopped.remove(done)) {
          done.pause();
          if (stopped.remove(below)) {
            below.restart().resume();
          }
        }
        done.close();
        idle();
        changed = true;
      }
    }
    Activity a = top();
    System.out.println("== screen " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
    dump(a.getWindow().getDecorView(), "");
    String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    if (toast != null && !toast.equals(lastToast)) {
      System.out.println("== toast \"" + toast + "\"");
    }
    lastToast = toast;
    Dialog d = dialog();
    if (d != null) {
      System.out.println("== dialog");
      dump(d.getWindow().getDecorView(), "");
    }
  }

  private View find(String id) {
    Activity a = top();
    // App ids come first, then framework ids such as a dialog's android:id/button1.
    int resId = a.getResources().getIdentifier(id, "id", a.getPackageName());
    if (resId == 0) {
      resId = a.getResources().getIdentifier(id, "id", "android");
    }
    Dialog d = dialog();
    // The dialog on top is searched before the screen beneath it.
    if (resId != 0 && d != null) {
      View v = d.getWindow().getDecorView().findViewById(resId);
      if (v != null) {
        return v;
      }
    }
    // An id that resolves but has no view on screen gives null, with no fallback to text.
    if (resId != 0) {
      return a.findViewById(resId);
    }
    // views without an id (the layouts' binding slots): by their text or hint
    View v = d != null ? byText(d.getWindow().getDecorView(), id) : null;
    return v != null ? v : byText(a.getWindow().getDecorView(), id);
  }

  /** The dialog on top: the last shown that still shows, of the screen on top (or of no screen). */
  private Dialog dialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      Dialog d = shown.get(i);
      Context c = d.getContext();
      // Dialog contexts are often wrappers, so they are unwrapped down to the activity.
      while (!(c instanceof Activity) && c instanceof ContextWrapper) {
        c = ((ContextWrapper) c).getBaseContext();
      }
      // A dialog whose context leads to no activity counts as on top of any screen.
      if (d.isShowing() && d.getWindow() != null && (!(c instanceof Activity) || c == top())) {
        return d;
      }
    }
    return null;
  }

  private static View byText(View v, String text) {
    // Only visible views match. contentEquals also compares styled text.
    if (v.getVisibility() == View.VISIBLE && v instanceof TextView && (text.contentEquals(((TextView) v).getText())
        || ((TextView) v).getHint() != null && text.contentEquals(((TextView) v).getHint()))) {
      return v;
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = byText(((ViewGroup) v).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Needs -Drobolectric.graphicsMode=NATIVE; LEGACY graphics draws nothing. */
  private static void screenshot(View root, java.io.File file) throws Exception {
    // The root must be laid out: Bitmap.createBitmap throws IllegalArgumentException for a zero
    // width or height.
    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(
        root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(bitmap));
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
      bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("== screenshot " + file.getAbsolutePath());
  }

  private static void idle() {
    // 100 ms of looper time, so posts delayed up to 100 ms run as well.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  private static void dump(View v, String indent) {
    // A GONE view and its whole subtree are left out. INVISIBLE views still print, marked as such.
    if (v.getVisibility() == View.GONE) {
      return;
    }
    StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (Resources.NotFoundException e) {
        // Ids with no resource entry name, such as generated ones, print as hex.
        s.append(" #0x").append(Integer.toHexString(v.getId()));
      }
    }
    if (v instanceof TextView) {
      s.append(" \"").append(((TextView) v).getText()).append('"');
      if (((TextView) v).getHint() != null) {
        s.append(" hint \"").append(((TextView) v).getHint()).append('"');
      }
    }
    if (v.getVisibility() != View.VISIBLE) {
      s.append(" INVISIBLE");
    }
    System.out.println(s);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        dump(g.getChildAt(i), indent + "  ");
      }
    }
  }
}
