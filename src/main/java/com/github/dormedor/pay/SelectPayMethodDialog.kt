/*
 * Builds a full-width, bottom-anchored payment-method picker that lists Alipay, WeChat Pay or
 * both, depending on what AppUtils reports as supported, and orders and preselects them by the
 * configured recommendation. Both item bindings hold the same selectedPayMethod value, so a tap on
 * either item rewrites it in both. The pay button checks that a method is available and, when the
 * config demands it, that the agreement box is ticked. It then dismisses and reports the chosen
 * code (0 Alipay, 1 WeChat Pay) to listener. The agreement text is turned into two clickable links
 * that open WebViewActivity.
 */
package com.github.dormedor.pay

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.widget.dialog.BaseDialog

import com.github.dormedor.R
import com.github.dormedor.databinding.PayMethodItemBinding
import com.github.dormedor.databinding.SelectPayMethodDialogBinding

import galbedex.lib.entity.AppConfig
import galbedex.lib.ui.WebViewActivity
import galbedex.lib.ui.text.NoUnderLineClickableSpan
import galbedex.lib.utils.AppUtils

class SelectPayMethodDialog(
    activity: Activity,
    val binding: SelectPayMethodDialogBinding = SelectPayMethodDialogBinding.inflate(
        activity.layoutInflater
    )
) : BaseDialog<SelectPayMethodDialog>(activity, binding.root) {
    /**
     * Set by the caller before pay is pressed; if it is null, the dialog still dismisses but
     * nothing receives the choice.
     */
    var listener: OnPayMethodSelectListener? = null

    interface OnPayMethodSelectListener {
        fun onSelected(payMethod: Int)
    }

    init {
        setSize(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
        setGravity(Gravity.BOTTOM)
        setAnimation(R.style.DormeDorDialogAnimFromBottom)
        binding.btnClose.setOnClickListener { dismiss() }
        val config: AppConfig? = AppUtils.getAppConfig()
        // A missing config counts as false, so no agreement check is enforced on pay.
        val agreeRequired = config?.userAgreementCheckedRequiredWhenPaying ?: false
        binding.showAgree = agreeRequired
        val alipay = PayMethodItemBinding.inflate(activity.layoutInflater)
        val wxpay = PayMethodItemBinding.inflate(activity.layoutInflater)
        // 0 = Alipay, 1 = WeChat Pay
        alipay.payMethod = 0
        wxpay.payMethod = 1
        // -1 marks that at most one method is supported. With both supported, a null config or a
        // null recommendation falls back to 1; for example, both supported and no config puts
        // WeChat Pay first and preselects it.
        val recommended = if (AppUtils.supportWxPay() && AppUtils.supportAlipay()) {
            AppUtils.getAppConfig()?.recommendedPayMethod ?: 1
        } else {
            -1
        }
        alipay.recommendPayMethod = recommended
        wxpay.recommendPayMethod = recommended
        // The recommended item is added first so it appears at the top of the container.
        if (recommended != -1) {
            if (recommended == 1) {
                binding.payMethodContainer.addView(wxpay.root)
                binding.payMethodContainer.addView(alipay.root)
            } else {
                binding.payMethodContainer.addView(alipay.root)
                binding.payMethodContainer.addView(wxpay.root)
            }
            alipay.selectedPayMethod = recommended
            wxpay.selectedPayMethod = recommended
        } else {
            // With neither method supported, no item is added, and the pay button later shows a
            // toast instead.
            if (AppUtils.supportAlipay()) {
                // 增加支付宝支付
                binding.payMethodContainer.addView(alipay.root)
                alipay.selectedPayMethod = 0
            } else if (AppUtils.supportWxPay()) {
                // 增加微信支付方式
                binding.payMethodContainer.addView(wxpay.root)
                alipay.selectedPayMethod = 1
                wxpay.selectedPayMethod = 1
            }
        }
        // Writing the same value into both items and forcing executePendingBindings redraws both
        // rows at once.
        alipay.root.setOnClickListener {
            alipay.selectedPayMethod = 0
            wxpay.selectedPayMethod = 0
            alipay.executePendingBindings()
            wxpay.executePendingBindings()
        }
        wxpay.root.setOnClickListener {
            alipay.selectedPayMethod = 1
            wxpay.selectedPayMethod = 1
            alipay.executePendingBindings()
            wxpay.executePendingBindings()
        }
        // Applies the initial values set above before the dialog is shown.
        alipay.executePendingBindings()
        wxpay.executePendingBindings()
        binding.btnPay.setOnClickListener {
            if (!AppUtils.supportAlipay() && !AppUtils.supportWxPay()) {
                ToastUtils.showShort("没有可用的支付方式")
                return@setOnClickListener
            }
            if (agreeRequired) {
                if (binding.agree != true) {
                    ToastUtils.showShort("请先勾选同意《隐私政策》和《用户协议》")
                    return@setOnClickListener
                }
            }
            dismiss()
            // The value is read from the Alipay item, valid because both items are always kept
            // equal (also when only WeChat Pay is shown).
            listener?.onSelected(alipay.selectedPayMethod!!)
        }
        // agree starts unset, and != true treats null as unchecked, so the first tap on the icon
        // or the text sets it to true.
        binding.ivAgree.setOnClickListener { binding.agree = binding.agree != true }
        binding.tvAgreement.setOnClickListener { binding.agree = binding.agree != true }
        val builder = SpannableStringBuilder()
        val agreeStr = binding.tvAgreement.text
        builder.append(agreeStr)
        val agreeClickSpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("title_text", "用户协议")
                intent.putExtra("url", AppUtils.getAgreementUrl())
                activity.startActivity(intent)
            }
        }
        val policyClickSpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("title_text", "隐私政策")
                intent.putExtra("url", AppUtils.getPolicyUrl())
                activity.startActivity(intent)
            }
        }
        // Each label is four characters long, hence the +4 end offset; the agreement text must
        // contain both labels for the spans to be placed.
        val agreementStart = agreeStr.indexOf("用户协议")
        builder.setSpan(
            agreeClickSpan,
            agreementStart,
            agreementStart + 4,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val policyStart = agreeStr.indexOf("隐私政策")
        builder.setSpan(
            policyClickSpan,
            policyStart,
            policyStart + 4,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding.tvAgreement.text = builder
        // LinkMovementMethod is what lets taps on the spans reach their onClick handlers.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance())
    }
}
