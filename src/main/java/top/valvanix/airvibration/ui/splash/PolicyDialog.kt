/*
 * Shows a consent dialog whose text links the user-agreement and privacy-policy titles to in-app
 * web pages, and reports the user's choice through a callback. The constructor inflates the
 * binding, sizes the dialog and wires both buttons. Each button dismisses the dialog, then calls
 * listener with true for the positive button and false for the negative one. setContent builds a
 * spannable from the given text or a built-in default and attaches a clickable span to the first
 * occurrence of each bracketed title. It then enables link movement so that taps reach those
 * spans.
 */
package top.valvanix.airvibration.ui.splash

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.widget.dialog.BaseDialog
import galbedex.lib.ui.text.NoUnderLineClickableSpan
import galbedex.lib.utils.AppUtils
import top.valvanix.airvibration.databinding.PolicyDialogBinding
import top.valvanix.airvibration.utils.JumpUtils

class PolicyDialog(
    activity: Activity,
    private val binding: PolicyDialogBinding = PolicyDialogBinding.inflate(activity.layoutInflater)
) : BaseDialog<PolicyDialog>(activity, binding.root) {

    /**
     * Defaults to a no-op, so until a listener is assigned the buttons only dismiss the dialog.
     */
    var listener: (isAgree: Boolean) -> Unit = {}

    init {
        // Sized to 90% of one screen dimension and 60% of the other as returned by ScreenUtils.
        setSize((ScreenUtils.getScreenWidth() * 0.9).toInt(), (ScreenUtils.getScreenHeight() * 0.6).toInt())
        binding.negativeButton.setOnClickListener {
            // Dismiss runs before the callback, so whatever the listener does, such as finishing
            // the activity, happens with the dialog already gone.
            dismiss()
            listener(false)
        }
        binding.positiveButton.setOnClickListener {
            dismiss()
            listener(true)
        }
    }

    fun setContent(content: String) {
        val builder = SpannableStringBuilder()
        // An empty string falls back to DEF_TIPS, which contains both bracketed titles, so both
        // links appear by default.
        var str = if (content.isEmpty()) {
            DEF_TIPS
        } else {
            content
        }
        builder.append(str)
        val userProtocolSpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.goWebView(activity, AppUtils.agreementUrl, "用户协议")
            }
        }

        val policySpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.goWebView(activity, AppUtils.policyUrl, "隐私政策")
            }
        }
        val userProtocol = "《用户协议》"
        val policy = "《隐私政策》"
        // Only the first occurrence of each title is linked; if a title is absent, indexOf returns
        // -1 and that span is skipped, leaving the text plain.
        var index = str.indexOf(userProtocol, 0)
        var start: Int
        var end: Int
        if (index >= 0) {
            // end is exclusive, e.g. index 10 with a 6-character title gives the range 10 to 16.
            start = index
            end = start + userProtocol.length
            builder.setSpan(userProtocolSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        index = str.indexOf(policy, 0)
        if (index >= 0) {
            start = index
            end = start + policy.length
            builder.setSpan(policySpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        binding.contentView.text = builder
        // Without LinkMovementMethod the TextView would not dispatch touches to the
        // ClickableSpans, so neither link would open.
        binding.contentView.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        private const val DEF_TIPS: String =
            "为向您提供更好的服务，我们可能会收集您的个人信息，并承诺将根据您的意愿和相关法律，严格保管并谨慎使用您的个人信息。我们使用的一些第三方SDK会在静默或后台情况下获取您的设备信息，如设备标识符（IMEI、IDFA、Android ID、MAC、OAID、IMSI等相关信息）、应用信息（应用崩溃信息、通知开关状态、软件列表等相关信息）、设备参数及系统信息（设备类型、设备型号、操作系统及硬件相关信息）。获取这些信息的SDK名称和其具体使用目的，以及其他隐私相关信息使用情况我们已在《隐私政策》和《用户协议》中说明，请在使用本应用前认真阅读。\n" +
                    "阅读后如果同意我们的政策，请点击下方“同意”按钮开始我们的服务；否则点击“不同意”退出应用，我们不会收集任何您的信息。"
    }
}
