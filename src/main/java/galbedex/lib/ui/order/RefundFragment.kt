/*
 * Runs a refund screen. The refund button either refunds at once, or first opens a dialog that
 * collects a phone number and a reason, and only a successful request for that reason goes on to
 * the refund. doRefund then refunds with no prompt when a full refund is allowed; otherwise it
 * shows a rules dialog with the estimated amount, and the user must confirm there. One loading
 * dialog is shared by the refunding and requesting observers. Results come back through callbacks
 * and appear as a toast or a non-cancelable alert.
 */
package galbedex.lib.ui.order

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import cn.wandersnail.commons.util.ToastUtils

import java.text.DecimalFormat

import galbedex.lib.R
import galbedex.lib.databinding.RefundFragmentBinding
import galbedex.lib.ui.BaseBindingFragment
import galbedex.lib.ui.LoadingDialog
import galbedex.lib.ui.WebViewActivity
import galbedex.lib.utils.AppUtils

class RefundFragment : BaseBindingFragment<RefundViewModel, RefundFragmentBinding>() {
    override fun getLayoutId() = R.layout.refund_fragment

    override fun getViewModelClass() = RefundViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        binding.refundButton.setOnClickListener {
            // Taps are ignored while the view model reports loading, so repeated taps cannot start
            // a second refund or request.
            if (viewModel.loading.value == true) {
                return@setOnClickListener
            }
            // When this config flag is true, the reason dialog is skipped. A null config or
            // refundConfig gives a non-true result, so the choice falls to canRefundDirectly.
            if (AppUtils.appConfig?.refundConfig?.ignoreAutoRefundConfigCheck == true
                || viewModel.canRefundDirectly) {
                doRefund()
            } else {
                InputRefundReasonDialog(requireActivity(), { phone, reason ->
                    viewModel.request(requireActivity(), phone, reason) { suc, errMsg ->
                        if (suc) {
                            doRefund()
                        } else {
                            AlertDialog.Builder(requireActivity())
                                .setTitle("申请结果")
                                .setMessage(errMsg)
                                .setPositiveButton("关闭", null)
                                .setCancelable(false).apply {
                                    // The agreement button is added only when the error text
                                    // mentions the user agreement, so the user can open it from
                                    // the failure alert.
                                    if (errMsg.contains("用户协议")) {
                                        setNeutralButton("《用户协议》") { _, _ ->
                                            val intent = Intent(
                                                requireContext(),
                                                WebViewActivity::class.java
                                            )
                                            intent.putExtra("title_text", "用户协议")
                                            intent.putExtra("url", AppUtils.getAgreementUrl())
                                            startActivity(intent)
                                        }
                                    }
                                }.show()
                        }
                    }
                }).show()
            }
        }
        binding.queryButton.setOnClickListener { viewModel.query() }
        binding.tvMyRequests.setOnClickListener {
            startActivity(Intent(requireContext(), MyRefundRequestActivity::class.java))
        }
        // The two observers below share this single dialog and only change its text. Whichever
        // flag turns non-true dismisses it, whatever the other flag holds.
        val dialog = LoadingDialog(requireActivity()).apply { setCancelable(false) }
        viewModel.refunding.observe(viewLifecycleOwner) {
            if (it == true) {
                dialog.setText("退款中...")
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }
        viewModel.requesting.observe(viewLifecycleOwner) {
            if (it == true) {
                dialog.setText("退款申请中...")
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }
    }

    private fun doRefund() {
        // A full refund runs with no rules dialog and no confirmation.
        if (viewModel.canFullRefund) {
            viewModel.refund { success, msg ->
                if (success) {
                    ToastUtils.showShort("退款成功")
                } else {
                    AlertDialog.Builder(requireActivity())
                        .setTitle("退款失败")
                        .setMessage(msg)
                        .setPositiveButton("关闭", null)
                        .setCancelable(false)
                        .show()
                }
            }
        } else {
            val sb = StringBuilder()
            // When there are no instructions, the message starts with the two newlines and then
            // the amount.
            AppUtils.appConfig?.refundConfig?.refundInstructions?.apply {
                sb.append(this)
            }
            sb.append("\n\n")
            sb.append("预计退款金额：")
            // The "0.##" pattern keeps at most two decimals and drops trailing zeros. For example,
            // 12.0 shows as 12, 12.50 as 12.5, and 3.456 as 3.46.
            sb.append(DecimalFormat("0.##").format(viewModel.refundAmount))
            sb.append("元")
            val dialog = AlertDialog.Builder(requireActivity())
                .setTitle("退款规则")
                .setMessage(sb.toString())
                .setPositiveButton("同意并退款", null)
                .setNegativeButton("取消", null)
                .setNeutralButton("用户协议", null)
                .create()
            dialog.setCancelable(false)
            dialog.show()
            // The buttons are fetched only after show(), because before that they do not exist
            // yet. Setting the listener directly replaces the default close-on-click, which is why
            // this handler dismisses the dialog itself before refunding.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                dialog.dismiss()
                viewModel.refund { success, msg ->
                    if (success) {
                        ToastUtils.showShort("退款成功")
                    } else {
                        AlertDialog.Builder(requireActivity())
                            .setTitle("退款失败")
                            .setMessage(msg)
                            .setPositiveButton("关闭", null)
                            .setCancelable(false)
                            .show()
                    }
                }
            }
            // This listener does not dismiss the dialog, so the rules dialog stays open behind the
            // agreement page and the user can still agree or cancel afterwards.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener {
                val intent = Intent(requireContext(), WebViewActivity::class.java)
                intent.putExtra("title_text", "用户协议")
                intent.putExtra("url", AppUtils.getAgreementUrl())
                startActivity(intent)
            }
        }
    }
}
