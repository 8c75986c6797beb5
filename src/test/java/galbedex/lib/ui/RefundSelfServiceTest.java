/*
 * Checks refund self-service for a paid order from BackendServer. A fresh order is refunded
 * directly. With refundDirectlyWithinMs set to 0, a refund needs a request; the request is refused
 * while the app config disables refunds and approved once the config enables them, and both
 * requests then appear in the list with their states. A query for an unknown order shows the
 * no-order state. The helpers open the refund fragment and wait for its first load, find the
 * topmost AlertDialog among those shown, and fill the request form found by walking the dialog's
 * views.
 */
package galbedex.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import galbedex.lib.ui.order.MyRefundRequestActivity;
import galbedex.lib.ui.order.RefundFragment;
import galbedex.lib.ui.order.RefundViewModel;
import java.util.List;
import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendServer;

/** Refund self-service (query my paid order, request, refund) and the refund states. */
public class RefundSelfServiceTest extends LibTestBase {
  private RefundFragment open() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    RefundFragment fragment = new RefundFragment();
    activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    RefundViewModel vm = fragment.getViewModel();
    // Waits for an explicit false; a null value, before loading has reported, does not end the
    // wait.
    await(() -> Boolean.FALSE.equals(vm.getLoading().getValue()));
    return fragment;
  }

  private String msg() {
    return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
  }

  /** The AlertDialog on top (the loading popup is another kind). */
  private AlertDialog dialog() {
    List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
    // Walks back from the newest dialog, so the topmost AlertDialog wins; returns null when none
    // is shown.
    for (int i = shown.size() - 1; i >= 0; i--) {
      if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
    }
    return null;
  }

  @Test
  public void refundsAFreshOrderInFull() {
    String orderId = loginAndPay();
    RefundFragment fragment = open();
    RefundViewModel vm = fragment.getViewModel();
    // After sign-in, the fragment fills in the order just paid, with its paid status.
    assertEquals(orderId, vm.getOrderId().getValue());
    assertEquals("已支付", vm.getStatus().getValue());
    assertEquals(View.VISIBLE, fragment.getBinding().refundButton.getVisibility());
    fragment.getBinding().refundButton.performClick();
    await(() -> Boolean.TRUE.equals(vm.getRefunded().getValue()));
    assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
    // After the success toast, the status has switched to refunded.
    assertEquals("已退款", vm.getStatus().getValue());
  }

  @Test
  public void laterOrdersNeedAnApprovedRequest() {
    loginAndPay();
    // With 0 ms, no order counts as fresh, so the refund button leads to the request form.
    BackendServer.overrideSettings("{\"refundDirectlyWithinMs\":0}");
    RefundFragment fragment = open();
    RefundViewModel vm = fragment.getViewModel();
    // refund disabled in the app config: the request is refused and listed as such
    request(fragment, "13800138000", "不想用了");
    // The refusal dialog is ready once its positive button reads close.
    await(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals("关闭"));
    assertEquals("暂不支持自助退款，请联系客服", msg());
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the looper so the dialog finishes closing before the next request opens another.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    // enabled: approved, then the rules with the pro-rata amount, then the refund
    BackendServer.overrideSettings("{\"appConfig\":{\"refundConfig\":{\"enabled\":true}}}");
    request(fragment, "13800138000", "不想用了");
    // The approval dialog shows the refund rules, and its positive button agrees and refunds.
    await(() -> dialog() != null && "同意并退款".contentEquals(dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
    // The message includes the estimated refund amount.
    assertTrue(msg().contains("预计退款金额："));
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> Boolean.TRUE.equals(vm.getRefunded().getValue()));

    MyRefundRequestActivity list = Robolectric.buildActivity(MyRefundRequestActivity.class).setup().get();
    // Waits for two rows and for the first row to leave its loading text.
    await(() -> rows(list).getChildCount() == 2 && !((TextView) rows(list).getChildAt(0)).getText().toString().contains("加载中"));
    // Newest first: the approved second request, then the refused first one.
    assertTrue(((TextView) rows(list).getChildAt(0)).getText().toString().contains("状态：已通过"));
    assertTrue(((TextView) rows(list).getChildAt(1)).getText().toString().contains("状态：未通过"));
  }

  @Test
  public void noOrderToRefund() {
    loginAndPay();
    RefundFragment fragment = open();
    // An id that matches no order, so the query finds nothing.
    fragment.getViewModel().getOrderIdOrTradeNo().setValue("AV0");
    fragment.getBinding().queryButton.performClick();
    await(() -> Boolean.TRUE.equals(fragment.getViewModel().getNoOrderInfo().getValue()));
    // With no order found, the order id label is hidden.
    assertEquals(View.GONE, fragment.getBinding().orderIdLabel.getVisibility());
  }

  private void request(RefundFragment fragment, String phone, String reason) {
    fragment.getBinding().refundButton.performClick();
    // The refund button opens an input dialog, which is now the topmost AlertDialog.
    AlertDialog input = dialog();
    // The form is the first two-child LinearLayout that starts with an EditText: phone first,
    // reason second.
    LinearLayout form = findForm(input.getWindow().getDecorView());
    ((EditText) form.getChildAt(0)).setText(phone);
    ((EditText) form.getChildAt(1)).setText(reason);
    input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  private static LinearLayout findForm(View v) {
    // Searches depth-first and returns the first match in child order, or null if there is none.
    if (v instanceof LinearLayout && ((LinearLayout) v).getChildCount() == 2 && ((LinearLayout) v).getChildAt(0) instanceof EditText) {
      return (LinearLayout) v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        LinearLayout f = findForm(((ViewGroup) v).getChildAt(i));
        if (f != null) return f;
      }
    }
    return null;
  }

  private static LinearLayout rows(MyRefundRequestActivity a) {
    // The content root's second child is a ScrollView that holds one LinearLayout of rows.
    ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    return (LinearLayout) ((ScrollView) root.getChildAt(1)).getChildAt(0);
  }
}
