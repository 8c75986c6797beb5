/*
 * Offers login through WeiXin, QQ or phone, and allows each only after the agreement checkbox is
 * ticked. onCreate reads each open platform's app key from the app info and builds a login helper
 * only for platforms that have a key. One callback chain serves both platforms: the platform SDK
 * returns user info, that info goes to the server login API, and the server result decides between
 * opening the main screen and opening phone binding. The QQ helper needs activity results passed
 * on to it and is destroyed together with the activity.
 */
package top.valvanix.airvibration.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import dialog.LoadingDialog as LoadingDialog2
import cn.wandersnail.commons.util.ToastUtils
import com.github.dormedor.auth.LoginCallback
import com.github.dormedor.auth.QQLogin
import com.github.dormedor.auth.WXLogin
import galbedex.lib.MKMP
import galbedex.lib.entity.LoginResp
import galbedex.lib.entity.OpenPlatformUserInfo
import galbedex.lib.entity.TencentLoginReq
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.ui.text.NoUnderLineClickableSpan
import galbedex.lib.utils.AppUtils
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.LoginActivityBinding
import top.valvanix.airvibration.utils.JumpUtils

class LoginActivity :
    BaseSimpleBindingActivity<LoginActivityBinding>() {
    private var qqLogin: QQLogin? = null
    override fun onDestroy() {
        super.onDestroy()
        // Releases the QQ helper; it is null when no QQ key was configured.
        qqLogin?.destroy()
    }

    override fun getLayoutId(): Int =
        R.layout.login_activity

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The QQ helper receives its login result through activity results, so they are passed on
        // to it here.
        qqLogin?.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleAgreeText() {
        // Tapping the label toggles the checkbox.
        binding.tvAgreement.setOnClickListener {
            binding.cbAgree.isChecked = !binding.cbAgree.isChecked
        }
        val ssb = SpannableStringBuilder()
        val text = "\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u9690\u79c1\u653f\u7b56\u548c\u7528\u6237\u534f\u8bae"
        ssb.append(text)
        val agreementSpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.goWebView(
                    this@LoginActivity, AppUtils.getAgreementUrl(), "\u7528\u6237\u534f\u8bae"
                )
            }
        }
        val agreementKey = "\u7528\u6237\u534f\u8bae"
        // Both keys appear inside text, so indexOf finds their positions. Each span covers exactly
        // its key's characters and opens the matching URL in a web view.
        var start = text.indexOf(agreementKey)
        ssb.setSpan(agreementSpan, start, start + agreementKey.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        val policySpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.goWebView(this@LoginActivity, AppUtils.getPolicyUrl(), "\u9690\u79c1\u653f\u7b56")
            }
        }
        val policyKey = "\u9690\u79c1\u653f\u7b56"
        start = text.indexOf(policyKey)
        ssb.setSpan(policySpan, start, start + policyKey.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        binding.tvAgreement.text = ssb
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleAgreeText()
        var wxAppKey: String? = null
        var qqAppKey: String? = null
        // If several entries exist for one platform, the last one wins; a platform with no entry
        // leaves its key null.
        AppUtils.getAppInfo()?.openPlatformApps?.forEach { app ->
            if (app.platform == "WeiXin") {
                wxAppKey = app.appKey
            } else if (app.platform == "QQ") {
                qqAppKey = app.appKey
            }
        }
        binding.tvAppName.text = AppUtils.getAppName()
        // One dialog is shared by both platform logins. The callbacks dismiss it on error, on
        // cancel and on the server reply.
        val loadDialog = LoadingDialog2(this).apply {
            setMessage("\u767b\u5f55\u4e2d...")
        }
        val loginCallback = object : RespDataCallback<LoginResp> {
            override fun onResponse(
                success: Boolean, code: Int, message: String, info: LoginResp?
            ) {
                if (success) {
                    // If the returned username passes the phone format check, auto_login is stored
                    // as true, the main screen opens and this activity finishes. Otherwise
                    // BindPhoneActivity is opened and this activity stays in the stack.
                    if (AppUtils.isPhoneNumRight(info?.userInfo?.username, false)) {
                        //保存自动登录标志
                        MKMP.getInstance().getMMKV().encode("auto_login", true)
                        loadDialog.dismiss()
                        JumpUtils.goMain(this@LoginActivity)
                        finish()
                    } else {
                        loadDialog.dismiss()
                        //需要绑定手机号
                        JumpUtils.startActivity(
                            this@LoginActivity,
                            Intent(this@LoginActivity, BindPhoneActivity::class.java)
                        )
                    }
                } else {
                    loadDialog.dismiss()
                    ToastUtils.showShort(message)
                }
            }
        }
        val platformLoginCallback = object : LoginCallback {
            override fun onSuccess(loginType: String, openPlatformUserInfo: OpenPlatformUserInfo) {
                // Both platforms deliver a TencentLoginReq, and the WeiXin branch also keeps the
                // openId on the application object before calling the server. Any other loginType
                // value causes no server call.
                if (loginType == "weixin") {
                    val req = openPlatformUserInfo as TencentLoginReq
                    MyApplication.getInstance().wxOpenId = req.openId
                    MKMP.getInstance().api().loginByWeiXin(req, loginCallback)
                } else if (loginType == "qq") {
                    val req = openPlatformUserInfo as TencentLoginReq
                    MKMP.getInstance().api().loginByQQ(req, loginCallback)
                }
            }

            override fun onError(loginType: String, code: Int, error: String?) {
                loadDialog.dismiss()
                ToastUtils.showShort("\u767b\u5f55\u5931\u8d25")
            }

            override fun onCancel(loginType: String) {
                loadDialog.dismiss()
                ToastUtils.showShort("\u767b\u5f55\u53d6\u6d88")
            }
        }
        // A missing key leaves the helper null, and that platform's button then only shows a toast
        // instead of starting a login.
        val wxLogin = if (TextUtils.isEmpty(wxAppKey)) null else WXLogin(this, wxAppKey!!)
        if (TextUtils.isEmpty(qqAppKey)) {
            qqLogin = null
        } else {
            qqLogin = QQLogin(this, qqAppKey!!)
        }
        binding.btnWxLogin.setOnClickListener {
            if (binding.cbAgree.isChecked) {
                if (wxLogin == null) {
                    ToastUtils.showShort("\u5f53\u524d\u767b\u5f55\u65b9\u5f0f\u4e0d\u53ef\u7528\uff0c\u8bf7\u66f4\u6362\u5176\u4ed6\u65b9\u5f0f")
                } else {
                    // auto_login is cleared before each platform login. It becomes true again only
                    // after a server login succeeds with a phone-number username, or after a bind
                    // succeeds in BindPhoneViewModel.
                    MKMP.getInstance().getMMKV().encode("auto_login", false)
                    loadDialog.show()
                    wxLogin.login(this, platformLoginCallback)
                }
            } else {
                ToastUtils.showShort("\u8bf7\u5148\u9605\u8bfb\u6211\u4eec\u7684\u9690\u79c1\u653f\u7b56\u5e76\u52fe\u9009\u540c\u610f")
            }
        }
        binding.btnQqLogin.setOnClickListener {
            if (binding.cbAgree.isChecked) {
                if (qqLogin == null) {
                    ToastUtils.showShort("\u5f53\u524d\u767b\u5f55\u65b9\u5f0f\u4e0d\u53ef\u7528\uff0c\u8bf7\u66f4\u6362\u5176\u4ed6\u65b9\u5f0f")
                } else {
                    MKMP.getInstance().getMMKV().encode("auto_login", false)
                    loadDialog.show()
                    // qqLogin is a mutable property, so Kotlin cannot smart-cast it after the null
                    // check, and !! is used instead.
                    qqLogin!!.login(this, platformLoginCallback)
                }
            } else {
                ToastUtils.showShort("\u8bf7\u5148\u9605\u8bfb\u6211\u4eec\u7684\u9690\u79c1\u653f\u7b56\u5e76\u52fe\u9009\u540c\u610f")
            }
        }
        binding.btnPhoneLogin.setOnClickListener {
            // Phone login needs only the checkbox. It opens PhoneLoginActivity without clearing
            // auto_login or showing the dialog.
            if (binding.cbAgree.isChecked) {
                JumpUtils.startActivity(
                    this@LoginActivity,
                    Intent(
                        this@LoginActivity,
                        PhoneLoginActivity::class.java
                    )
                )
            } else {
                ToastUtils.showShort("\u8bf7\u5148\u9605\u8bfb\u6211\u4eec\u7684\u9690\u79c1\u653f\u7b56\u5e76\u52fe\u9009\u540c\u610f")
            }
        }
    }
}
