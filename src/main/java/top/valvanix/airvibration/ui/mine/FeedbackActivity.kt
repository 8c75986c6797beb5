/*
 * Screen where the user types feedback and submits it. Text shorter than 10 characters is rejected
 * locally with a toast. Longer text is wrapped in a Feedback entity together with the app channel
 * and sent through the shared API client while a loading dialog is shown. The dialog is dismissed
 * when the callback returns.
 */
package top.valvanix.airvibration.ui.mine

import android.os.Bundle
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.Logger
import dialog.LoadingDialog as LoadingDialog2
import galbedex.lib.MKMP
import galbedex.lib.entity.Feedback
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.utils.AppUtils
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.FeedbackActivityBinding

class FeedbackActivity : BaseSimpleBindingActivity<FeedbackActivityBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.feedback_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.ivBack.setOnClickListener { finish() }
        binding.titleBar.tvTitle.text = "反馈投诉"
        // One dialog with a fixed message serves every submit attempt.
        val loadingDialog = LoadingDialog2(this)
        loadingDialog.setMessage("正在提交...")
        binding.btnOk.setOnClickListener {
            // Null text becomes an empty string, which then fails the length check like any short
            // input.
            val content = binding.editText.text?.toString() ?: ""
            // Length counts UTF-16 chars, including spaces, so nine Chinese characters are
            // rejected and ten are accepted.
            if(content.length < 10){
                ToastUtils.showShort("输入的内容太少~~")
            }else{
                loadingDialog.show()
                val data = Feedback()
                data.content = content
                // The channel goes with the content so the server receives both fields in one
                // request.
                data.channel = AppUtils.getChannel()
                // Only a successful submission closes the screen; on failure the text stays for
                // another try.
                MKMP.getInstance().api().submitFeedback(data, object : SimpleRespCallback{
                    override fun onResponse(success: Boolean, code: Int, msg: String) {
                        // Dismissed first so the spinner clears whichever way the response goes.
                        loadingDialog.dismiss()
                        Logger.d("FeedbackActivity", "反馈结果：$success")
                        if (success) {
                            ToastUtils.showShort("反馈成功")
                            finish()
                        } else {
                            ToastUtils.showShort("反馈失败")
                        }
                    }
                })
            }
        }
    }
}
