/*
 * Runs a phone-and-password login screen that puts a PhoneLoginViewModel into the layout binding
 * and reacts to that view model's LiveData. Each change to phone or password re-runs
 * checkCanLogin. The logging flag shows or hides one shared loading dialog. The success event
 * opens the main screen and closes both this screen and any LoginActivity.
 */
package top.valvanix.airvibration.ui.login

import android.os.Bundle
import android.text.InputFilter
import cn.wandersnail.commons.base.ActivityStack
import dialog.LoadingDialog as LoadingDialog2
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.PhoneLoginActivityBinding
import top.valvanix.airvibration.utils.JumpUtils

class PhoneLoginActivity : BaseBindingActivity<PhoneLoginViewModel, PhoneLoginActivityBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.titleBar.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.titleBar.tvTitle.text = "测试账号登录"
        // LengthFilter stops typing after 11 characters and cuts longer pasted text down to 11.
        binding.etPhone.filters = arrayOf(InputFilter.LengthFilter(11))
        viewModel.onLoginSuccess.observe(this, EventObserver {
            JumpUtils.goMain(this)
            // Passes the class name of LoginActivity to ActivityStack.getInstance().finishActivities, so the login screen that opened
            // this one does not stay behind the main screen.
            ActivityStack.getInstance().finishActivities(LoginActivity::class.java.name)
            // Finishing here as well means pressing back on the main screen does not return to
            // this login form.
            finish()
        })
        // Highlight the divider under the focused input
        binding.etPhone.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.phoneDivider.setBackgroundColor(getColor(R.color.colorPrimary))
            } else {
                binding.phoneDivider.setBackgroundColor(getColor(R.color.divider))
            }
        }
        binding.etPassword.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.passwordDivider.setBackgroundColor(getColor(R.color.colorPrimary))
            } else {
                binding.passwordDivider.setBackgroundColor(getColor(R.color.divider))
            }
        }

        // One dialog instance is made per screen and reused, so each show and dismiss below acts
        // on the same window.
        val loadingDialog = LoadingDialog2(this)
        // canLogin is recomputed each time either field is set, so it always reflects both current
        // values rather than only the one that changed.
        viewModel.phone.observe(this) {
            viewModel.checkCanLogin()
        }
        viewModel.password.observe(this) {
            viewModel.checkCanLogin()
        }
        viewModel.logging.observe(this) {
            // A null value counts as not logging and dismisses the dialog.
            if (it == true) {
                loadingDialog.setMessage("登录中...")
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        // This runs on every creation of this screen, including recreation.
        MyApplication.getInstance().initMobSdk()
    }

    override fun getViewModelClass(): Class<PhoneLoginViewModel> =
        PhoneLoginViewModel::class.java

    override fun getLayoutId(): Int =
        R.layout.phone_login_activity

}
