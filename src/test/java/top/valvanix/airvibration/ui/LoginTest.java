/*
 * Drives the login screens end to end under Robolectric against BackendServer: phone-and-password,
 * WeChat, QQ and DouYin sign-in, binding a phone by SMS code, password reset, a login not
 * remembered, SMS send failures, and logout and account deletion. Before each test, started()
 * waits for app initialisation and then agrees to the policy. The login screen's agree box still
 * starts unticked, so tests tick it before a login button acts. Helpers open LoginActivity, poll
 * the main looper until another activity is started, and read the latest toast. Tests then check
 * process-wide state such as the auto_login flag in MMKV and AppUtils' username and logged-in
 * state.
 */
package top.valvanix.airvibration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.lifecycle.LifecycleOwner;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import com.github.dormedor.DouYinEntryActivity;
import com.github.dormedor.auth.DouYinLogin;
import com.github.dormedor.auth.LoginCallback;
import com.github.pelrivio.login.LoginByPasswordViewModel;
import com.github.pelrivio.login.LoginUtil;
import com.github.pelrivio.login.ResetPhonePasswordViewModel;
import com.github.pelrivio.login.VerifyCodeHandleCallback;
import com.tencent.mm.WeChatApp;
import galbedex.lib.MKMP;
import galbedex.lib.entity.DouYinLoginReq;
import galbedex.lib.entity.OpenPlatformUserInfo;
import galbedex.lib.utils.AppUtils;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.backend.BackendServer;
import top.valvanix.airvibration.AppTestBase;
import top.valvanix.airvibration.databinding.AccountDialogBinding;
import top.valvanix.airvibration.databinding.BindPhoneActivityBinding;
import top.valvanix.airvibration.databinding.LoginActivityBinding;
import top.valvanix.airvibration.ui.login.BindPhoneActivity;
import top.valvanix.airvibration.ui.login.LoginActivity;
import top.valvanix.airvibration.ui.login.PhoneLoginActivity;
import top.valvanix.airvibration.ui.main.MainActivity;
import top.valvanix.airvibration.ui.mine.AccountDialog;
import top.valvanix.airvibration.wxapi.WXEntryActivity;

/** Jobs 6–9, 29–31 (WeChat answering through its stand-in): WeChat, QQ, DouYin and password login, binding a phone, reset, logout/delete. */
public class LoginTest extends AppTestBase {
  /**
   * Toast shown when a login button is pressed while the agree box is unticked; it is compared
   * verbatim, so it must match the app's text exactly.
   */
  private static final String NOT_AGREED = "请先阅读我们的隐私政策并勾选同意";

  /**
   * Runs before each test: initialisation is awaited first, then policy agreement is recorded.
   */
  @Before
  public void started() {
    awaitInit();
    agreePolicy();
  }

  /**
   * Takes LoginActivity through create, start and resume, then drains the main looper so work
   * posted during setup has run before any view is touched.
   */
  private static LoginActivity openLogin() {
    LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  /** Runs the looper until the activity starts another one; returns its intent. */
  private static Intent awaitStarted(Activity a) {
    AtomicReference<Intent> i = new AtomicReference<>();
    // nextStarted is polled inside await because a launch may follow an asynchronous backend
    // reply; the AtomicReference carries the intent out of the lambda, which can only capture
    // effectively final locals.
    await(() -> {
      i.set(nextStarted(a));
      return i.get() != null;
    });
    return i.get();
  }

  /**
   * Text of the most recent toast, or null if none has been shown since ShadowToast was last
   * reset.
   */
  private static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void phoneAndPasswordLoginOpensMain() {
    LoginActivity login = openLogin();
    LoginActivityBinding b = login.binding;
    // With the box unticked the click only toasts and starts nothing.
    b.btnPhoneLogin.performClick();
    assertEquals(NOT_AGREED, toast());
    assertNull(nextStarted(login));
    b.cbAgree.setChecked(true);
    b.btnPhoneLogin.performClick();
    // Read without waiting, so the click must start PhoneLoginActivity synchronously.
    Intent i = nextStarted(login);
    assertEquals(PhoneLoginActivity.class.getName(), i.getComponent().getClassName());

    PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, i).setup().get();
    // With both fields empty the login click is refused with the account-required toast.
    findText(phone.binding.getRoot(), "登录").performClick();
    assertEquals("请输入账号", toast());
    phone.binding.etPhone.setText("13800138000");
    phone.binding.etPassword.setText("654321");
    // Idle so the text changes reach anything observing the fields before the next click.
    shadowOf(Looper.getMainLooper()).idle();
    findText(phone.binding.getRoot(), "登录").performClick();
    // 654321 is not this account's password (123456 succeeds below), so the wait ends once another
    // toast replaces the empty-account one, and no screen may be opened.
    await(() -> !"请输入账号".equals(toast()));
    assertNull(nextStarted(phone));

    phone.binding.etPassword.setText("123456");
    findText(phone.binding.getRoot(), "登录").performClick();
    // A good login opens Main, sets auto_login in MMKV and stores the phone number as the
    // username.
    assertEquals(MainActivity.class.getName(), awaitStarted(phone).getComponent().getClassName());
    assertTrue(MKMP.getInstance().getMMKV().decodeBool("auto_login"));
    assertEquals("13800138000", AppUtils.INSTANCE.getUsername());
  }

  @Test
  public void weChatLoginWithoutTheWeChatAppFails() {
    // With no WeChat package installed, the WeChat button ends in the 登录失败 toast and starts
    // nothing.
    LoginActivity login = openLogin();
    login.binding.cbAgree.setChecked(true);
    login.binding.btnWxLogin.performClick();
    await(() -> "登录失败".equals(toast()));
    assertNull(nextStarted(login));
  }

  @Test
  public void weChatLoginThroughWeChatsAnswer() throws Exception {
    // Registers WeChat's package info with the shadow package manager so the SDK sees WeChat as
    // installed and sends it a request.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(WeChatApp.packageInfo());
    LoginActivity login = openLogin();
    login.binding.cbAgree.setChecked(true);
    login.binding.btnWxLogin.performClick();
    // The first intent started is the request addressed to WeChat's package.
    Intent request = awaitStarted(login);
    assertEquals(WeChatApp.PACKAGE, request.getComponent().getPackageName());
    // WeChat (its stand-in) hands its answer to the app's entry activity through the SDK's own channel.
    assertTrue(WeChatApp.answer(login, request));
    // The answer arrives as an intent for WXEntryActivity, started from the login activity.
    Intent entry = awaitStarted(login);
    assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
    // Taking the entry activity through its lifecycle processes the answer; only then does login
    // go on.
    Robolectric.buildActivity(WXEntryActivity.class, entry).setup();

    // After WeChat sign-in the user is logged in and is sent to bind a phone.
    Intent next = awaitStarted(login);
    assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(AppUtils.INSTANCE.isLoggedIn());
  }

  /** Job 9: the backend asks for a code; a wrong one is refused, the sent one binds and opens Main. */
  private void bindPhoneWithCode(Intent intent, String number) {
    BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    BindPhoneActivityBinding b = a.binding;
    // 1390000 has only seven digits, so the code request is refused at once with the format-error
    // toast.
    b.phoneEdit.setText("1390000");
    findText(b.getRoot(), "获取验证码").performClick();
    assertEquals("手机号格式错误", toast());
    b.phoneEdit.setText(number);
    // Waits until the view model has checked the full number, says a code is required and is no
    // longer checking; the code click below relies on that state.
    await(() -> Boolean.TRUE.equals(a.getViewModel().getCodeRequired().getValue())
        && !Boolean.TRUE.equals(a.getViewModel().getChecking().getValue()));
    findText(b.getRoot(), "获取验证码").performClick();
    // SMSSDK.lastCode exposes the code issued for the number, so the test can type the right one
    // later.
    await(() -> SMSSDK.lastCode(number) != null && "验证码已发送".equals(toast()));
    // Picks a code that differs from the issued one: 111111 if 000000 was issued, otherwise
    // 000000.
    b.codeEdit.setText("000000".equals(SMSSDK.lastCode(number)) ? "111111" : "000000");
    b.tvBind.performClick();
    await(() -> "验证码错误".equals(toast()));
    b.codeEdit.setText(SMSSDK.lastCode(number));
    b.tvBind.performClick();
    // The right code binds the phone, opens Main, makes the number the username and turns on
    // auto_login.
    assertEquals(MainActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
    assertEquals(number, AppUtils.INSTANCE.getUsername());
    assertTrue(MKMP.getInstance().getMMKV().decodeBool("auto_login"));
  }

  @Test
  public void qqLoginThroughItsStandInThenBindPhone() {
    LoginActivity login = openLogin();
    login.binding.btnQqLogin.performClick();
    assertEquals(NOT_AGREED, toast());
    login.binding.cbAgree.setChecked(true);
    login.binding.btnQqLogin.performClick();
    Intent next = awaitStarted(login);
    assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
    // Before binding, the QQ account's username is not an 11-digit number starting with 1
    // (13900000007 would match), so no phone is bound yet.
    assertTrue(AppUtils.INSTANCE.getUsername() == null || !AppUtils.INSTANCE.getUsername().matches("1\\d{10}"));
    bindPhoneWithCode(next, "13900000007");
  }

  @Test
  public void douYinLoginThroughItsStandIn() {
    // Calls the DouYin SDK directly from a plain Activity; onError and onCancel throw, so any path
    // but success fails the test.
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    AtomicReference<OpenPlatformUserInfo> info = new AtomicReference<>();
    new DouYinLogin(a, "awdouyinkey").login(a, new LoginCallback() {
      @Override
      public void onSuccess(String loginType, OpenPlatformUserInfo i) {
        info.set(i);
      }

      @Override
      public void onError(String loginType, int code, String msg) {
        throw new AssertionError(msg);
      }

      @Override
      public void onCancel(String loginType) {
        throw new AssertionError("cancelled");
      }
    });
    // The SDK's answer comes back as an intent for DouYinEntryActivity; building that activity
    // delivers it to the callback.
    Intent entry = awaitStarted(a);
    assertEquals(DouYinEntryActivity.class.getName(), entry.getComponent().getClassName());
    Robolectric.buildActivity(DouYinEntryActivity.class, entry).setup();
    await(() -> info.get() != null);
    // The user info is cast to DouYinLoginReq to read the open id, so the callback must receive
    // that subtype.
    assertNotNull(((DouYinLoginReq) info.get()).getOpenId());
    assertTrue(info.get().getNickname().startsWith("抖音用户"));
  }

  /** The reset screen's view model as an app page would subclass it (the SMS sender is the page's). */
  public static class ResetVm extends ResetPhonePasswordViewModel {
    /**
     * One handler instance is kept so unregister removes the same object register added; it
     * forwards every SMS SDK event to the base class's handleMobEvent.
     */
    private final EventHandler handler = new EventHandler() {
      @Override
      public void afterEvent(int event, int result, Object data) {
        handleMobEvent(event, result, data);
      }
    };

    @Override
    public void registerEventHandler() {
      SMSSDK.registerEventHandler(handler);
    }

    @Override
    public void unregisterEventHandler() {
      SMSSDK.unregisterEventHandler(handler);
    }

    @Override
    public void getVerificationCode(String phone) {
      // 86 is the country code sent with the phone number.
      SMSSDK.getVerificationCode("86", phone);
    }
  }

  /**
   * Logs in through the API, bypassing the screens, and polls until the callback reports; returns
   * only its success flag, false when the backend refuses.
   */
  private static Boolean loginByPassword(String phone, String password) {
    AtomicReference<Boolean> ok = new AtomicReference<>();
    MKMP.getInstance().api().loginByPassword(phone, password,
        (galbedex.lib.net.callback.RespDataCallback<galbedex.lib.entity.LoginResp>) (s, c, m, d) -> ok.set(s));
    await(() -> ok.get() != null);
    return ok.get();
  }

  @Test
  public void passwordResetBySmsCode() {
    // A test account (beside the default one), seeded by its first login.
    BackendServer.overrideSettings("{\"testAccounts\": [{\"phone\": \"13800138000\", \"password\": \"123456\"},"
        + " {\"phone\": \"13900000008\", \"password\": \"old-pass\"}]}");
    assertTrue(loginByPassword("13900000008", "old-pass"));
    // The phone passed an SMS check before, as on the bind page.
    SMSSDK.getVerificationCode("86", "13900000008");
    SMSSDK.submitVerificationCode("86", "13900000008", SMSSDK.lastCode("13900000008"));
    shadowOf(Looper.getMainLooper()).idle();
    // The phone must count as verified before the reset flow starts.
    assertTrue(SMSSDK.isVerified("13900000008"));
    ResetVm vm = new ResetVm();
    // onCreate and onDestroy are called by hand with this activity as lifecycle owner, bracketing
    // all of the view model's calls.
    LifecycleOwner owner = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    vm.onCreate(owner);
    shadowOf(Looper.getMainLooper()).idle();
    // 13900000009 has no account, so sending a code only raises the user-not-exist event.
    vm.getPhone().setValue("13900000009");
    vm.sendCode();
    await(() -> vm.getOnUserNotExist().getValue() != null);

    vm.getPhone().setValue("13900000008");
    vm.sendCode();
    await(() -> vm.getOnCodeSentResult().getValue() != null);
    // Same choice as on the bind page: a code sure to differ from the issued one, so the first
    // reset must fail.
    vm.getCode().setValue("000000".equals(SMSSDK.lastCode("13900000008")) ? "111111" : "000000");
    vm.getPassword().setValue("new-pass");
    vm.reset();
    await(() -> vm.getOnResetFail().getValue() != null);
    vm.getCode().setValue(SMSSDK.lastCode("13900000008"));
    vm.reset();
    await(() -> vm.getOnResetSuccess().getValue() != null);
    // The fail event is cleared so the next wait sees a new failure, not the earlier one.
    vm.getOnResetFail().setValue(null);
    vm.getPassword().setValue("other-pass");
    vm.reset(); // the code is used up
    await(() -> vm.getOnResetFail().getValue() != null);
    vm.onDestroy(owner);

    // After the reset only the new password works.
    assertFalse(loginByPassword("13900000008", "old-pass"));
    assertTrue(loginByPassword("13900000008", "new-pass"));
  }

  /** Job 31: a password login the user asked not to remember leaves auto-login off. */
  @Test
  public void passwordLoginNotRememberedIsNoAutoLogin() {
    LoginByPasswordViewModel vm = new LoginByPasswordViewModel();
    vm.getPhone().setValue("13800138000");
    vm.getPassword().setValue("123456");
    // false is the remember choice, so auto_login must stay false even after success.
    vm.login(false);
    await(() -> vm.getOnLoginSuccess().getValue() != null);
    assertFalse(MKMP.getInstance().getMMKV().decodeBool("auto_login"));
  }

  /** Job 9's SMS handling: a send the SMS service refuses (daily limit), or reports as not done, is not told as sent. */
  @Test
  public void smsCodeNotSentIsNotToldAsSent() {
    // Stays false unless onSendSuccess is called.
    AtomicReference<Boolean> sent = new AtomicReference<>(false);
    VerifyCodeHandleCallback page = new VerifyCodeHandleCallback() {
      @Override public int resultCompleteCode() { return SMSSDK.RESULT_COMPLETE; }
      @Override public int getVerificationEventCode() { return SMSSDK.EVENT_GET_VERIFICATION_CODE; }
      @Override public int submitVerificationEventCode() { return SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE; }
      @Override public void dismissSending() { }
      @Override public void onSendSuccess() { sent.set(true); }
      @Override public void onVerifySuccess() { }
      @Override public void onVerifyError() { }
    };
    // An error result with a status-477 payload, and below one with no data at all; each must
    // toast the send-failed text and neither may call onSendSuccess.
    LoginUtil.INSTANCE.handleMobEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, SMSSDK.RESULT_ERROR,
        new Throwable("{\"status\":477,\"detail\":\"daily limit\"}"), page);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("验证码发送失败，请稍后再试", toast());
    // Reset so the second assertion cannot pass on the first toast.
    ShadowToast.reset();
    LoginUtil.INSTANCE.handleMobEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE, SMSSDK.RESULT_ERROR, null, page);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("验证码发送失败，请稍后再试", toast());
    assertFalse(sent.get());
  }

  @Test
  public void logoutAndDeleteAccount() {
    // Signs in the default account 13800138000 before Main starts.
    login();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    String user = BackendServer.userIdOf("13800138000");
    await(() -> BackendServer.jgRegIdOf(user) != null); // Main uploads the push ids
    AccountDialogBinding sheet = AccountDialogBinding.inflate(main.getLayoutInflater());
    new AccountDialog(main, sheet).show();
    // Logout opens login, clears the logged-in state and auto_login, and the backend drops the
    // user's push registration.
    sheet.tvLogout.performClick();
    assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
    assertFalse(AppUtils.INSTANCE.isLoggedIn());
    assertFalse(MKMP.getInstance().getMMKV().decodeBool("auto_login"));
    await(() -> BackendServer.jgRegIdOf(user) == null); // the push alias is removed

    // A fresh user, signed in through the API, so deleting an account leaves the default one other
    // tests use.
    BackendServer.createUser("13900000010", "pass10");
    AtomicReference<Boolean> ok = new AtomicReference<>();
    MKMP.getInstance().api().loginByPassword("13900000010", "pass10",
        (galbedex.lib.net.callback.RespDataCallback<galbedex.lib.entity.LoginResp>) (s, c, m, d) -> ok.set(s));
    await(() -> ok.get() != null);
    MainActivity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
    AccountDialogBinding sheet2 = AccountDialogBinding.inflate(main2.getLayoutInflater());
    new AccountDialog(main2, sheet2).show();
    sheet2.tvCancelAccount.performClick();
    // Deletion asks for confirmation in a dialog; its confirm button is found by its text.
    findText(latestDialog().getWindow().getDecorView(), "确定").performClick();
    await(() -> "注销成功".equals(toast()));
    // Once the success toast shows, the backend no longer knows the phone.
    assertNull(BackendServer.userIdOf("13900000010"));
  }
}
