/*
 * Exercises partner features between two accounts, the default A and a second B created when
 * missing: sending and accepting a bind request, syncing the couple, starting, reporting and
 * stopping vibration remotely by push, and unbinding. One app instance plays both sides, so
 * loginAs switches user through the API. The other side's actions come from API calls or from
 * pushes recorded by BackendServer, handed to the JPush or GeTui receivers. boundAndOnline brings
 * both users to a bound state with Main run for each and A paid up, binding only when the app has
 * no cached couple.
 */
package top.valvanix.airvibration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Looper;
import android.os.VibratorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import com.github.pelrivio.login.LoginUtil;
import com.google.gson.JsonObject;
import galbedex.lib.MKMP;
import galbedex.lib.entity.LoginResp;
import galbedex.lib.entity.PaymentData;
import galbedex.lib.net.callback.RespDataCallback;
import galbedex.lib.net.callback.SimpleRespCallback;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import stubs.backend.BackendServer;
import top.valvanix.airvibration.AppTestBase;
import top.valvanix.airvibration.databinding.BindActivityBinding;
import top.valvanix.airvibration.ui.main.MainActivity;
import top.valvanix.airvibration.ui.share.BindActivity;
import top.valvanix.airvibration.ui.share.ShareActivity;

/** Jobs 14–20: bind request, answer, couple sync, remote vibration by push, unbind, push ids. */
public class PartnerTest extends AppTestBase {
  /**
   * A signs in with 123456 and B with pass21.
   */
  private static final String A = "13800138000";
  private static final String B = "13900000021";

  @Before
  public void started() {
    awaitInit();
    agreePolicy();
    // B is created only if the backend has no such user.
    if (BackendServer.userIdOf(B) == null) BackendServer.createUser(B, "pass21");
  }

  /**
   * Picks the password by phone (123456 for A, pass21 for any other), asserts success, then sets
   * auto_login in MMKV.
   */
  private static void loginAs(String phone) {
    AtomicReference<Boolean> ok = new AtomicReference<>();
    MKMP.getInstance().api().loginByPassword(phone, A.equals(phone) ? "123456" : "pass21",
        (RespDataCallback<LoginResp>) (s, c, m, d) -> ok.set(s));
    await(() -> ok.get() != null);
    assertTrue(ok.get());
    MKMP.getInstance().getMMKV().encode("auto_login", true);
  }

  /**
   * Runs an API call with a callback that records only its success flag and waits until it has
   * run; the flag is not checked.
   */
  private static void call(java.util.function.Consumer<SimpleRespCallback> f) {
    AtomicReference<Boolean> ok = new AtomicReference<>();
    f.accept((s, c, m) -> ok.set(s));
    await(() -> ok.get() != null);
  }

  /**
   * Collects the text of every TextView under v, depth first, one per line; buttons and edit
   * fields count too, being TextViews.
   */
  private static String texts(View v) {
    StringBuilder sb = new StringBuilder();
    if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
    }
    return sb.toString();
  }

  /**
   * False when no dialog has been shown.
   */
  private static boolean dialogSays(String part) {
    Dialog d = latestDialog();
    return d != null && texts(d.getWindow().getDecorView()).contains(part);
  }

  private static void clickInDialog(String text) {
    findText(latestDialog().getWindow().getDecorView(), text).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static MainActivity openMain() {
    MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs Main's posted work for 1.5 seconds of looper time first.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    // Main's timer uploads the push ids one real second after it starts, as the signed-in user then
    letRealTimePass(2500);
    return m;
  }

  /** Both users bound and online (push ids uploaded by their Main screens); A signed in, VIP. */
  private static void boundAndOnline() {
    // A sends the request and B accepts it with A's user id.
    if (app().getCouple() == null) {
      loginAs(A);
      call(cb -> MKMP.getInstance().api().bindCouple(B, cb));
      loginAs(B);
      call(cb -> MKMP.getInstance().api().replyBindCoupleRequest(BackendServer.userIdOf(A), true, cb));
    }
    // B's Main runs while B is signed in, then A's after A's payment.
    loginAs(B);
    openMain();
    loginAs(A);
    // A pays: an order is placed and marked paid directly on the backend; a null payload becomes
    // an empty PaymentData so the wait still ends.
    AtomicReference<PaymentData> order = new AtomicReference<>();
    MKMP.getInstance().api().placeOrder(0, 1, false, 1, false, false, false, false,
        (RespDataCallback<PaymentData>) (s, c, m, d) -> order.set(d == null ? new PaymentData() : d));
    await(() -> order.get() != null);
    BackendServer.payOrder(order.get().getOrderId());
    loginAs(A);
    openMain();
    // The partner's info appears once A's Main has synced the couple.
    await(() -> app().getHalfInfo() != null);
  }

  private static JsonObject lastPush(String phone) {
    List<JsonObject> p = BackendServer.pushes(BackendServer.userIdOf(phone));
    // Most recent push sent to that user, or null if there is none.
    return p.isEmpty() ? null : p.get(p.size() - 1);
  }

  private static int pushCount(String phone) {
    return BackendServer.pushes(BackendServer.userIdOf(phone)).size();
  }

  @Test
  public void bindRequestIsAcceptedOnThePartnersMainAndSynced() {
    loginAs(A);
    AtomicReference<galbedex.lib.entity.Couple> bound = new AtomicReference<>();
    AtomicReference<Boolean> asked = new AtomicReference<>();
    MKMP.getInstance().api().getCouple((RespDataCallback<galbedex.lib.entity.Couple>) (s, c, m, d) -> {
      bound.set(d);
      asked.set(true);
    });
    await(() -> asked.get() != null);
    // Any couple A already has is unbound first, so the request below starts from no binding.
    if (bound.get() != null) call(cb -> MKMP.getInstance().api().unbindCouple(bound.get().getId(), cb));
    BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
    BindActivityBinding b = bind.binding;
    MutableLiveData<String> phone = bind.getViewModel().getPhone();
    // Seven digits are rejected as a bad number, and A's own number is refused with a request for
    // a friend's number.
    phone.setValue("1390000");
    b.tvBind.performClick();
    assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
    phone.setValue(A);
    b.tvBind.performClick();
    assertEquals("请输入朋友的手机号", ShadowToast.getTextOfLatestToast());
    // 13900000099 has no account; the assert passes when there is no bind-error event or its
    // content is null.
    phone.setValue("13900000099");
    b.tvBind.performClick();
    await(() -> bind.getViewModel().getNotExistEvent().getValue() != null
        || bind.getViewModel().getBindErrorEvent().getValue() != null);
    assertNull(bind.getViewModel().getBindErrorEvent().getValue() == null ? null : bind.getViewModel().getBindErrorEvent().getValue().peekContent());
    phone.setValue(B);
    b.tvBind.performClick();
    await(() -> bind.getViewModel().getBindReqSentEvent().getValue() != null);

    loginAs(B);
    app().setCouple(null);
    openMain();
    // B's Main shows A's request; agreeing toasts success and fills the partner info with A.
    await(() -> dialogSays("请求和您绑定"));
    clickInDialog("同意");
    await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()) && app().getHalfInfo() != null);
    assertEquals(BackendServer.userIdOf(A), app().getHalfInfo().getId());

    loginAs(A);
    app().setHalfInfo(null);
    openMain();
    // A's Main picks up the new binding and records B as the partner.
    await(() -> app().getHalfInfo() != null);
    assertEquals(BackendServer.userIdOf(B), app().getHalfInfo().getId());
  }

  @Test
  public void remoteStartTimesOutThenRunsAndStops() {
    boundAndOnline();
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    int before = pushCount(B);
    share.binding.ivPlayOrStop.performClick();
    await(() -> pushCount(B) > before);
    JsonObject sent = lastPush(B);
    assertEquals("startVibrate", sent.get("msgType").getAsString());
    // The push carries the sender's own JPush registration id.
    assertEquals(JPushInterface.getRegistrationID(app()), sent.get("jgRegId").getAsString());
    letRealTimePass(1000); // the backend's answer reaches the main thread
    // Before looper time passes there is no failure toast; after five seconds of looper time the
    // no-answer timeout shows it.
    assertFalse("隔空互动失败，似乎对方未开启APP".equals(ShadowToast.getTextOfLatestToast()));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals("隔空互动失败，似乎对方未开启APP", ShadowToast.getTextOfLatestToast());

    // The partner's app reports running: its push reaches this app's JPush receiver.
    loginAs(B);
    // B reports running; the push that reached A is fed to A's JPush receiver as a custom message
    // and marks the share screen running.
    MKMP.getInstance().api().notifyVibrateRunning();
    int mine = pushCount(A);
    await(() -> pushCount(A) > mine);
    loginAs(A);
    JsonObject running = lastPush(A);
    JPushInterface.deliverMessage(app(), new CustomMessage("m1", "", "", running.toString()));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Boolean.TRUE, share.getViewModel().getRunning().getValue());
  }

  @Test
  public void beingControlledByThePartnerOnly() {
    boundAndOnline();
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    // The default vibrator from VibratorManager, shadowed so the test can read whether it is
    // vibrating.
    ShadowVibrator vibrator = shadowOf(((VibratorManager) app().getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator());

    loginAs(B);
    call(cb -> MKMP.getInstance().api().startVibrate(2, 255, cb));
    loginAs(A);
    JsonObject start = lastPush(A);
    // A copy of B's real start, with another sender and a new message number, is ignored and the
    // vibrator stays off.
    JsonObject forged = start.deepCopy();
    forged.addProperty("from", "someone-else");
    forged.addProperty("msgNo", "forged-1");
    JPushInterface.deliverMessage(app(), new CustomMessage("f1", "", "", forged.toString()));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(vibrator.isVibrating());

    int toB = pushCount(B);
    // The real start turns the vibrator on and answers B with notifyRunning.
    JPushInterface.deliverMessage(app(), new CustomMessage("s1", "", "", start.toString()));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(vibrator.isVibrating());
    await(() -> pushCount(B) > toB);
    assertEquals("notifyRunning", lastPush(B).get("msgType").getAsString());

    loginAs(B);
    call(cb -> MKMP.getInstance().api().stopVibrate(cb));
    JsonObject stop = lastPush(A);
    // With no one signed in, the stop push is not acted on and the vibration goes on.
    LoginUtil.INSTANCE.logout();
    JPushInterface.deliverMessage(app(), new CustomMessage("m2", "", "", stop.toString()));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(vibrator.isVibrating());
    loginAs(A);
    // the same stop, through the other push channel (GeTui's transparent message)
    assertTrue(com.igexin.sdk.PushManager.deliverTransmitMessage(app(), stop.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    shadowOf(Looper.getMainLooper()).idle();
    // Once A is signed in again, the same stop through GeTui turns the vibrator off.
    assertFalse(vibrator.isVibrating());
    assertNotNull(share);
  }

  @Test
  public void unbindFromTheShareScreen() {
    boundAndOnline();
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    share.binding.tvUnbind.performClick();
    clickInDialog("确定");
    await(share::isFinishing);
    // Unbinding finishes the share screen and clears both the cached couple and the partner info.
    assertNull(app().getCouple());
    assertNull(app().getHalfInfo());
  }
}
