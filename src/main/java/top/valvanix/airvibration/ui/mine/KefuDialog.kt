/*
 * Shows a bottom sheet with the support email taken from app info, plus actions to write an email
 * or open the feedback screen. Every action closes the sheet before it runs.
 */
package top.valvanix.airvibration.ui.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.widget.dialog.BaseDialog
import galbedex.lib.utils.AppUtils
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.KefuEmailDialogBinding
import top.valvanix.airvibration.utils.JumpUtils

class KefuDialog(activity: Activity, binding: KefuEmailDialogBinding = KefuEmailDialogBinding.inflate(activity.layoutInflater)) : BaseDialog<KefuDialog>(activity, binding.root) {
    init {
        setSize(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.BOTTOM)
        setAnimation(R.style.DialogAnimFromBottom)
        // Taps outside do not close the sheet. It closes through closeView or one of the actions.
        setCanceledOnTouchOutside(false)
        binding.closeView.setOnClickListener { dismiss() }
        val appInfo = AppUtils.getAppInfo()
        // This is null when app info or its contact entry is missing.
        val email = appInfo?.contact?.email
        binding.emailView.text = "客服邮箱：$email"
        binding.sendEmailView.setOnClickListener {
            dismiss()
            // With no email, the tap only closes the sheet and opens nothing.
            if(!email.isNullOrEmpty()){
                // SENDTO with a mailto URI limits the targets to email apps. The chooser lets the
                // user pick one each time.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).apply {
                    putExtra(Intent.EXTRA_SUBJECT, "我有疑问")
                }
                activity.startActivity(Intent.createChooser(intent, "请选择邮件类应用"))
            }
        }
        binding.feedbackView.setOnClickListener {
            dismiss()
            JumpUtils.startActivity(activity, FeedbackActivity::class.java)
        }
    }
}
