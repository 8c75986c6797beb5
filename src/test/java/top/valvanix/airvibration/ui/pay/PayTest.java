/*
 * Tests the VIP pay screen (PayActivity) and a fragment-hosted pay page against BackendServer,
 * which runs once for the whole class with its state in a temporary file. Before each test, signIn
 * registers a new user, logs in through the app's MKMP api and resets the backend settings to
 * DEFAULTS, which configure then lets the app fetch again. Tests open the page, tap through
 * whatever ShadowDialog reports as the latest dialog, and check toasts, started intents and order
 * status read back through the api. The main looper is paused, so callbacks and backend answers
 * only arrive while idle or await runs it. await polls every 10 ms until a deadline.
 */
package top.valvanix.airvibration.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.github.dormedor.pay.AbstractPayFragment;
import com.github.dormedor.pay.AbstractPayViewModel;
import com.tencent.mm.WeChatApp;
import galbedex.lib.MKMP;
import galbedex.lib.entity.ActualGoods;
import galbedex.lib.entity.AppGoods;
import galbedex.lib.entity.Event;
import galbedex.lib.entity.PaymentData;
import galbedex.lib.net.callback.RespDataCallback;
import galbedex.lib.utils.AppUtils;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendServer;
import top.valvanix.airvibration.MyApplication;
import top.valvanix.airvibration.R;
import top.valvanix.airvibration.databinding.PayActivityBinding;
import top.valvanix.airvibration.wxapi.WXPayEntryActivity;

/**
 * Jobs 22 and 32: buy VIP on the pay screen (goods, pay method, order confirm and agreement, order,
 * Alipay / WeChat / H5 hand-over) and the backend's order status deciding the result. Billing hosts
 * answer unpaid; only BackendServer.payOrder here sets an order paid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayTest {
  /**
   * Both Alipay and WeChat Pay are offered, method 0 is recommended, and there is no order confirm
   * step or agreement check; the order timeout is 1800000 ms (30 minutes). Later configure calls
   * change only the keys they name, so the payMethods test can turn WeChat Pay off and still find
   * Alipay.
   */
  private static final String DEFAULTS = "{\"maxOrdersPerMinute\":1000,\"orderTimeoutMs\":1800000,\"appConfig\":"
      + "{\"supportAlipay\":true,\"supportWechatPay\":true,\"recommendedPayMethod\":0,"
      + "\"showOrderConfirm\":false,\"userAgreementCheckedRequiredWhenPaying\":false}}";

  @BeforeClass
  public static void startBackend() throws Exception {
    // createTempFile only reserves a unique path. Deleting the file leaves the backend to start
    // with no file there, and deleteOnExit removes whatever it writes once the JVM exits.
    java.io.File state = java.io.File.createTempFile("pay-backend", ".json");
    state.delete();
    state.deleteOnExit();
    BackendServer.start(0, state.getPath());
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  /**
   * Static, because JUnit makes a new instance for each test; it gives every test its own phone
   * number, the first being 13900000001.
   */
  private static int users;
  private String phone;

  /** The app as started (MyApplication's MKMP init), a new user signed in through its api, config fresh. */
  @Before
  public void signIn() {
    MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    // Waits up to 10 s for MyApplication's MKMP init to record a result before the api is used.
    await(() -> app.getMkmpInitResult() != null, 10);
    phone = String.valueOf(13900000000L + ++users);
    BackendServer.createUser(phone, "123456");
    AtomicReference<Boolean> done = new AtomicReference<>();
    // The callback's first argument is the success flag; done stays null until the callback runs,
    // so the wait can tell a pending call from a failed one.
    MKMP.getInstance().api().loginByPassword(phone, "123456", (RespDataCallback<Object>) (s, c, m, d) -> done.set(s));
    await(() -> done.get() != null, 10);
    assertTrue(done.get());
    // The backend lives for the whole class, so this undoes any settings an earlier test changed.
    configure(DEFAULTS);
  }

  /** Changes the backend's settings and lets the app fetch its config again. */
  private static void configure(String json) {
    BackendServer.overrideSettings(json);
    AtomicReference<Boolean> done = new AtomicReference<>();
    // Fetching the config again is what makes the app see the new settings; the wait ends whether
    // or not the fetch succeeds.
    MKMP.getInstance().api().getAppConfig((RespDataCallback<Object>) (s, c, m, d) -> done.set(s));
    await(() -> done.get() != null, 10);
  }

  // ------------------------------------------------------------------ job 22: the pay screen

  @Test
  public void goodsListFromBackend() {
    PayActivity activity = open().get();
    RecyclerView list = activity.getBinding().recyclerView;
    List<AppGoods> goods = activity.getViewModel().getGoods().getValue();
    // The backend serves three goods, and the one at index 1 starts checked as the recommended
    // item.
    assertEquals(3, list.getAdapter().getItemCount());
    assertEquals("VIP季卡", goods.get(1).getName());
    assertTrue(goods.get(1).getChecked()); // the recommended one
    assertEquals(View.VISIBLE, activity.getBinding().tvPay.getVisibility());
    list.getChildAt(0).performClick();
    // The click's selection change is posted, so the looper runs before the checks are read.
    idle();
    assertTrue(goods.get(0).getChecked());
    assertFalse(goods.get(1).getChecked());
  }

  @Test
  public void payMethodsAsConfiguredAndUsable() {
    PayActivity activity = open().get();
    activity.getBinding().tvPay.performClick();
    ViewGroup methods = dialog().findViewById(R.id.payMethodContainer);
    // With DEFAULTS two methods show, and Alipay comes first with the recommend mark, because
    // recommendedPayMethod is 0.
    assertEquals(2, methods.getChildCount());
    assertEquals("支付宝", ((TextView) methods.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    assertEquals(View.VISIBLE, methods.getChildAt(0).findViewById(R.id.tvRecommend).getVisibility());
    // WeChat Pay chosen on a device without WeChat: no order
    methods.getChildAt(1).performClick();
    dialog().findViewById(R.id.btnPay).performClick();
    idle();
    assertEquals("支付发起失败，手机未安装微信", ShadowToast.getTextOfLatestToast());
    // No order may be started: paying must not have become true.
    assertFalse(Boolean.TRUE.equals(activity.getViewModel().getPaying().getValue()));

    // The same open activity reads the fresh config when the pay dialog is opened again.
    configure("{\"appConfig\":{\"supportWechatPay\":false}}");
    activity.getBinding().tvPay.performClick();
    methods = dialog().findViewById(R.id.payMethodContainer);
    assertEquals(1, methods.getChildCount());
    assertEquals("支付宝", ((TextView) methods.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
  }

  @Test
  public void orderConfirmAndAgreementWhenConfigured() {
    configure("{\"appConfig\":{\"showOrderConfirm\":true,\"userAgreementCheckedRequiredWhenPaying\":true}}");
    PayActivity activity = open().get();
    activity.getBinding().tvPay.performClick();
    Dialog confirm = dialog();
    // The confirm dialog comes first and shows the price, the goods name and the signed-in phone
    // as the username.
    assertEquals("¥45.00", ((TextView) confirm.findViewById(R.id.tvPrice)).getText().toString());
    assertEquals("VIP季卡", ((TextView) confirm.findViewById(R.id.tvGoodsName)).getText().toString());
    assertEquals(phone, ((TextView) confirm.findViewById(R.id.tvUsername)).getText().toString());
    confirm.findViewById(R.id.btnPay).performClick();
    Dialog select = dialog();
    // Runs the looper so the method dialog that the confirm button opens can lay out its agreement
    // row.
    idle();
    assertEquals(View.VISIBLE, select.findViewById(R.id.layoutAgree).getVisibility());
    select.findViewById(R.id.btnPay).performClick();
    // Paying before ticking the agreement only gives a toast and keeps the method dialog open.
    assertEquals("请先勾选同意《隐私政策》和《用户协议》", ShadowToast.getTextOfLatestToast());
    assertTrue(select.isShowing());
    select.findViewById(R.id.ivAgree).performClick();
    ((ViewGroup) select.findViewById(R.id.payMethodContainer)).getChildAt(1).performClick();
    select.findViewById(R.id.btnPay).performClick();
    // Once the agreement is ticked and WeChat Pay chosen, the dialog closes before the
    // not-installed toast.
    assertFalse(select.isShowing());
    assertEquals("支付发起失败，手机未安装微信", ShadowToast.getTextOfLatestToast());
  }

  /** Only WeChat Pay offered: paying without tapping it first pays with WeChat (here: not installed). */
  @Test
  public void onlyWeChatPayOfferedPaysWithItUntapped() {
    configure("{\"appConfig\":{\"supportAlipay\":false}}");
    PayActivity activity = open().get();
    activity.getBinding().tvPay.performClick();
    dialog().findViewById(R.id.btnPay).performClick();
    idle();
    assertEquals("支付发起失败，手机未安装微信", ShadowToast.getTextOfLatestToast());
  }

  /** H5 pay through the page's bridge (methods 2, 3): the pay page's own site stays, another site is not opened in it. */
  @Test
  public void bridgedPayPageOpensNoOtherSite() {
    PayActivity activity = open().get();
    requestBridgedPay(activity.getViewModel());
    WebView web = activity.getBinding().webView;
    // false lets the WebView load the address itself; true means the client took the load over.
    assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example.com/cashier/next"));
    assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/"));
  }

  /** Alipay: the served PayTask has no Alipay app or server here; its non-9000 answer cancels the order. */
  @Test
  public void alipayEndsUnpaidAndCancelsTheOrder() {
    PayActivity activity = open().get();
    activity.getBinding().tvPay.performClick();
    dialog().findViewById(R.id.btnPay).performClick();
    AbstractPayViewModel vm = activity.getViewModel();
    // Waits for both an order and a toast; the up-to-60 s limit leaves the Alipay task time to
    // answer.
    await(() -> vm.getPaymentData() != null && ShadowToast.getTextOfLatestToast() != null, 60);
    assertEquals("付款失败", ShadowToast.getTextOfLatestToast());
    await(() -> "closed".equals(status(vm.getPaymentData().getOrderId())), 10); // cancelled on the backend
    assertFalse(AppUtils.INSTANCE.isVipFun());
  }

  /** WeChat (its stand-in) gets the pay request and the user leaves unpaid: the order is cancelled. */
  @Test
  public void wechatAppPayLeftUnpaidCancelsTheOrder() throws Exception {
    installWeChat();
    PayActivity activity = open().get();
    activity.getBinding().tvPay.performClick();
    ((ViewGroup) dialog().findViewById(R.id.payMethodContainer)).getChildAt(1).performClick();
    dialog().findViewById(R.id.btnPay).performClick();
    AbstractPayViewModel vm = activity.getViewModel();
    AtomicReference<Intent> request = new AtomicReference<>();
    // getNextStartedActivity hands each intent out only once, so updateAndGet keeps the first
    // non-null one rather than replacing it on a later poll.
    await(() -> request.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null, 10);
    assertEquals(WeChatApp.PACKAGE, request.get().getComponent().getPackageName());
    // answer returns true once the WeChat side has handled the request and started the app's
    // WXPayEntryActivity with the result.
    assertTrue(WeChatApp.answer(activity, request.get()));
    Intent entry = shadowOf(activity).getNextStartedActivity();
    assertEquals(WXPayEntryActivity.class.getName(), entry.getComponent().getClassName());
    // Building the entry activity from that intent delivers the WeChat result, which reports a
    // cancel.
    Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup();
    idle();
    assertEquals("付款已取消", ShadowToast.getTextOfLatestToast());
    await(() -> "closed".equals(status(vm.getPaymentData().getOrderId())), 10);
  }

  // ------------------------------------------------------------------ the backend's order status

  @Test
  public void paidOrderRefreshesVipAndClosesThePage() {
    ActivityController<PayActivity> page = open();
    assertFalse(AppUtils.INSTANCE.isVipFun());
    // order(0) places an order directly through the api, and payOrder marks it paid on the backend
    // before the page asks.
    String id = order(0);
    BackendServer.payOrder(id);
    page.get().getViewModel().queryPayResult(id);
    await(() -> page.get().isFinishing(), 10);
    // A paid order finishes the page with RESULT_OK and refreshes VIP status.
    assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
    assertTrue(AppUtils.INSTANCE.isVipFun());
  }

  @Test
  public void closedRefundedAndUnknownOrders() {
    AbstractPayViewModel vm = open().get().getViewModel();
    String closed = order(0);
    BackendServer.closeOrder(closed);
    // A closed order gives the timeout toast. A refunded order, or an unknown id such as "AV0",
    // gives the cancel toast.
    assertEquals("支付超时", queryToast(vm, closed));
    String refunded = order(0);
    BackendServer.payOrder(refunded);
    BackendServer.refundOrder(refunded);
    assertEquals("付款已取消", queryToast(vm, refunded));
    assertEquals("付款已取消", queryToast(vm, "AV0"));
  }

  /** An unpaid order is polled again; past the backend's order timeout it is closed. */
  @Test
  public void unpaidOrderTimesOut() {
    // The 2000 ms timeout is well inside queryToast's 15 s wait, so the repeated polls see the
    // order pass its timeout and close.
    configure("{\"orderTimeoutMs\":2000}");
    AbstractPayViewModel vm = open().get().getViewModel();
    String id = order(0);
    assertEquals("支付超时", queryToast(vm, id));
  }

  /** Unpaid throughout: the polls run out and the page offers to sign in again (not to pay again). */
  @Test
  public void unpaidOrderEndsInTheQueryFailedPrompt() {
    PayActivity activity = open().get();
    String id = order(0);
    activity.getViewModel().queryPayResult(id);
    // Waits up to 60 s, because the prompt only appears after the polls have all run out.
    await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 60);
    TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    assertTrue(message.getText().toString().startsWith("支付结果查询失败"));
    // The failed query leaves the order unpaid; it is not cancelled.
    assertEquals("unpaid", status(id));
    assertFalse(AppUtils.INSTANCE.isVipFun());
  }

  // ------------------------------------------------------------------ job 32: fragment, H5, goods

  /** A view model of a page that pays WeChat through H5 only (forceH5). */
  public static class H5PayViewModel extends AbstractPayViewModel {
    @Override public boolean testOnly() { return false; }
    @Override public boolean useOriginPrice() { return false; }
    /**
     * supportH5Pay and forceH5 together send WeChat Pay through the H5 page, so the payment data
     * has h5Pay set.
     */
    @Override public boolean supportH5Pay() { return true; }
    @Override public boolean forceH5() { return true; }
  }

  /**
   * Hosts the H5 view model in the pay_activity layout. onPaySuccess sets paid for the test to
   * poll, and the loading and query-fail hooks do nothing.
   */
  public static class PayFragment extends AbstractPayFragment<H5PayViewModel, PayActivityBinding> {
    boolean paid;
    @Override public int getLayoutId() { return R.layout.pay_activity; }
    @Override public Class<H5PayViewModel> getViewModelClass() { return H5PayViewModel.class; }
    @Override public boolean goodsListLoadRequired() { return true; }
    @Override public void initViewModel() { }
    @Override public WebView getH5WebView() { return getBinding().webView; }
    @Override public void showLoading(String text) { }
    @Override public void dismissLoading() { }
    @Override public void onPaySuccess() { paid = true; }
    @Override public void onPayResultQueryFail() { }
  }

  @Test
  public void fragmentH5PayThenConfirmedByTheBackend() throws Exception {
    installWeChat();
    ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    PayFragment fragment = new PayFragment();
    host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    H5PayViewModel vm = fragment.getViewModel();
    // goodsListLoadRequired is true, so the goods must finish loading before an order can be
    // placed.
    await(() -> Boolean.FALSE.equals(vm.getLoading().getValue()), 10);

    vm.placeOrderByAppGoods(host.get(), -1, 1);
    ViewGroup methods = dialog().findViewById(R.id.payMethodContainer);
    methods.getChildAt(1).performClick(); // WeChat Pay
    dialog().findViewById(R.id.btnPay).performClick();
    await(() -> vm.getPaymentData() != null, 10);
    PaymentData data = vm.getPaymentData();
    assertTrue(data.getH5Pay());
    WebView web = fragment.getBinding().webView;
    idle();
    // The payment body is loaded as the page URL, with the wap URL sent as the Referer header.
    assertEquals(data.getPaymentBody(), shadowOf(web).getLastLoadedUrl());
    assertEquals(data.getWapUrl(), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    // the pay page sends the browser on to WeChat
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=" + data.getOrderId());
    Intent toWeChat = shadowOf(host.get()).getNextStartedActivity();
    assertEquals("weixin", toWeChat.getData().getScheme());

    // back on the page: re-pay places a new order the same way
    host.pause().resume();
    idle();
    dialog().findViewById(R.id.btnRePay).performClick();
    ((ViewGroup) dialog().findViewById(R.id.payMethodContainer)).getChildAt(1).performClick();
    dialog().findViewById(R.id.btnPay).performClick();
    // The order id must differ from the first one, so an old payment data object cannot end this
    // wait.
    await(() -> vm.getPaymentData() != null && !data.getOrderId().equals(vm.getPaymentData().getOrderId()), 10);
    PaymentData again = vm.getPaymentData();
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=" + again.getOrderId());

    // paid meanwhile (the test's own call); "completed" asks the backend
    BackendServer.payOrder(again.getOrderId());
    host.pause().resume();
    idle();
    dialog().findViewById(R.id.btnComplete).performClick();
    // The completed button asks the backend, and onPaySuccess only runs once it reports the order
    // paid.
    await(() -> fragment.paid, 10);
    assertTrue(AppUtils.INSTANCE.isVipFun());
  }

  /** The fragment's view made again (back from another page): bridged H5 pay loads in the new view; its bridge opens only Alipay. */
  @Test
  public void fragmentBridgedPayAfterItsViewIsMadeAgain() throws Exception {
    ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    PayFragment fragment = new PayFragment();
    host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    // Replacing the pay fragment with an empty one on the back stack, then popping it, destroys
    // the pay fragment's view and builds it again.
    host.get().getSupportFragmentManager().beginTransaction()
        .replace(android.R.id.content, new androidx.fragment.app.Fragment()).addToBackStack(null).commit();
    idle();
    host.get().getSupportFragmentManager().popBackStackImmediate();
    requestBridgedPay(fragment.getViewModel());
    WebView web = fragment.getBinding().webView;
    // The bridged page loads in the WebView of the new binding, not the one that was destroyed.
    assertEquals("https://pay.example.com/cashier?order=AV1", shadowOf(web).getLastLoadedUrl());
    Object bridge = shadowOf(web).getJavascriptInterface("LKLWebObject");
    Method jumpAlipay = bridge.getClass().getDeclaredMethod("jumpAlipay", String.class);
    // setAccessible lets reflection call jumpAlipay whatever access the bridge class gives it.
    jumpAlipay.setAccessible(true);
    jumpAlipay.invoke(bridge, "https://www.example.org/");
    // An https link through the bridge starts nothing, while an alipays link starts an activity.
    assertNull(shadowOf(host.get()).getNextStartedActivity());
    jumpAlipay.invoke(bridge, "alipays://platformapi/startapp?appId=20000067");
    assertEquals("alipays", shadowOf(host.get()).getNextStartedActivity().getData().getScheme());
  }

  @Test
  public void physicalGoodsOrder() {
    configure("{\"appConfig\":{\"showOrderConfirm\":true}}");
    ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    PayFragment fragment = new PayFragment();
    host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    H5PayViewModel vm = fragment.getViewModel();
    // The confirm dialog shows the first of the two price strings, ¥9.90, and not 19.90.
    vm.placeOrderByActualGoods(host.get(), new ActualGoods(101, "按摩贴", "9.90", "19.90"), 2);
    Dialog confirm = dialog();
    assertEquals("按摩贴", ((TextView) confirm.findViewById(R.id.tvGoodsName)).getText().toString());
    assertEquals("¥9.90", ((TextView) confirm.findViewById(R.id.tvPrice)).getText().toString());
    confirm.findViewById(R.id.btnPay).performClick();
    dialog().findViewById(R.id.btnPay).performClick(); // Alipay, the recommended method
    await(() -> vm.getPaymentData() != null && ShadowToast.getTextOfLatestToast() != null, 60);
    await(() -> "closed".equals(status(vm.getPaymentData().getOrderId())), 10); // cancelled on the backend
  }

  // ------------------------------------------------------------------ helpers

  private static ActivityController<PayActivity> open() {
    ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class).setup();
    // setup alone does not wait for the goods request; loading turns false when it ends, and the
    // extra idle runs the list and view updates it posted.
    await(() -> Boolean.FALSE.equals(c.get().getViewModel().getLoading().getValue()), 10);
    idle();
    return c;
  }

  /** What the view model does for an H5 order of method 2 or 3 (the backend here gives none). */
  private static void requestBridgedPay(AbstractPayViewModel vm) {
    // Sets h5 payment data whose first value is the URL that later loads in the WebView, with
    // order id AV1 and method 2.
    vm.setPaymentData(new PaymentData("https://pay.example.com/cashier?order=AV1", "AV1", 2, true, null));
    // Posting the event is what the page's observer reacts to by loading the bridged pay page;
    // idle runs that observer.
    vm.getRequestLklH5Pay().setValue(new Event<>(Unit.INSTANCE));
    idle();
  }

  private static void installWeChat() throws Exception {
    // With WeChat's package info installed, the app finds WeChat and the WeChat Pay path goes on
    // instead of stopping at the not-installed toast.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(WeChatApp.packageInfo());
  }

  private static Dialog dialog() {
    return ShadowDialog.getLatestDialog();
  }

  /** Places an order through the app's api, as the pay screen does, and returns its id. */
  private static String order(int payMethod) {
    AtomicReference<PaymentData> order = new AtomicReference<>();
    MKMP.getInstance().api().placeOrder(payMethod, 2, false, 1, true, false, false, false,
        (RespDataCallback<PaymentData>) (s, c, m, d) -> order.set(d == null ? new PaymentData() : d));
    await(() -> order.get() != null, 10);
    return order.get().getOrderId();
  }

  private static String status(String orderId) {
    AtomicReference<String> status = new AtomicReference<>();
    // String.valueOf turns a null status into "null", so the wait ends even when the backend gives
    // no status.
    MKMP.getInstance().api().queryOrderStatus(orderId, (RespDataCallback<String>) (s, c, m, d) -> status.set(String.valueOf(d)));
    await(() -> status.get() != null, 10);
    return status.get();
  }

  private static String queryToast(AbstractPayViewModel vm, String orderId) {
    // Resetting first keeps an earlier toast from ending the wait before this query answers.
    ShadowToast.reset();
    vm.queryPayResult(orderId);
    await(() -> ShadowToast.getTextOfLatestToast() != null, 15);
    return ShadowToast.getTextOfLatestToast();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds (backend answers arrive on it). */
  private static void await(BooleanSupplier condition, int seconds) {
    long end = System.currentTimeMillis() + seconds * 1000L;
    // The condition is checked before any idling, so one that already holds returns at once.
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      idle();
      try {
        // The short sleep gives the backend threads time to answer between looper runs.
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }
}
