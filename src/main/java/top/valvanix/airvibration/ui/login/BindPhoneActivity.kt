/*
 * Screen where the user enters a phone number and a verification code to bind them, driven by
 * BindPhoneViewModel through data binding and LiveData observers. onCreate attaches the view model
 * to the layout, caps input lengths and calls checkCanNext again whenever phone, code or checking
 * changes. A phone number that passes validation triggers checkCodeRequired; one that fails clears
 * codeRequired. One loading dialog serves both the sending and binding states. A successful bind
 * opens the main screen and finishes this activity.
 */
package top.valvanix.airvibration.ui.login

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import cn.wandersnail.commons.base.ActivityStack
import dialog.LoadingDialog as LoadingDialog2
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.BindPhoneActivityBinding
import top.valvanix.airvibration.utils.JumpUtils

class BindPhoneActivity : BaseBindingActivity<BindPhoneViewModel, BindPhoneActivityBinding>() {
    
    override fun getLayoutId() = R.layout.bind_phone_activity

    override fun getViewModelClass() = BindPhoneViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.titleBar.ivBack.setOnClickListener { onBackPressed() }
        binding.titleBar.tvTitle.text = "绑定手机号"
        binding.phoneEdit.filters = arrayOf(InputFilter.LengthFilter(11))
        binding.codeEdit.filters = arrayOf(InputFilter.LengthFilter(6))
        viewModel.onBindSuccess.observe(this, EventObserver {
            JumpUtils.goMain(this)
            // LoginActivity instances on the stack are finished as well, so going back does not
            // return to the login flow.
            ActivityStack.getInstance().finishActivities(LoginActivity::class.java.name)
            finish()
        })
        // Each input's divider takes the primary color while it has focus and goes back to the
        // divider color when focus leaves.
        binding.phoneEdit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.phoneDivider.setBackgroundColor(getColor(R.color.colorPrimary))
            } else {
                binding.phoneDivider.setBackgroundColor(getColor(R.color.divider))
            }
        }
        binding.codeEdit.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.codeDivider.setBackgroundColor(getColor(R.color.colorPrimary))
            } else {
                binding.codeDivider.setBackgroundColor(getColor(R.color.divider))
            }
        }
        viewModel.phone.observe(this) {
            viewModel.checkCanNext()
            // checkCodeRequired runs only for numbers that isPhoneNumRight accepts. Otherwise
            // codeRequired is set to false, so a true from an earlier valid number does not
            // remain.
            if (AppUtils.isPhoneNumRight(it, true)) {
                viewModel.checkCodeRequired()
            } else {
                viewModel.codeRequired.value = false
            }
        }
        viewModel.code.observe(this) {
            viewModel.checkCanNext()
        }
        viewModel.checking.observe(this) {
            viewModel.checkCanNext()
        }
        // The sending and binding observers share this dialog. The last one to fire sets the
        // message and decides visibility, so a false from either one hides the dialog even while
        // the other is still true.
        val dialog = LoadingDialog2(this)
        viewModel.sending.observe(this) {
            if (it == true) {
                dialog.setMessage("正在发送验证码...")
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }
        viewModel.binding.observe(this) {
            if (it == true) {
                dialog.setMessage("绑定中...")
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }
        MyApplication.instance.initMobSdk()
    }
}
