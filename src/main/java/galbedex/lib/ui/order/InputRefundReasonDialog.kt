package galbedex.lib.ui.order

import android.app.Activity
import android.content.DialogInterface
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import cn.wandersnail.commons.util.ScreenUtils
import galbedex.lib.utils.AppUtils

/**
 * Asks for a contact phone number and the refund reason; submit passes both on once the number is
 * valid and a reason is given (the dialog stays open until then).
 */
class InputRefundReasonDialog(
    private val activity: Activity,
    private val onSubmit: (phone: String, reason: String) -> Unit,
) {
    fun show() {
        val pad = ScreenUtils.dp2px(20f)
        val phoneInput = EditText(activity).apply {
            hint = "联系电话"
            inputType = InputType.TYPE_CLASS_PHONE
            setSingleLine()
        }
        val reasonInput = EditText(activity).apply {
            hint = "退款原因"
            minLines = 3
        }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad / 2, pad, 0)
            addView(phoneInput)
            addView(reasonInput)
        }
        val dialog = AlertDialog.Builder(activity)
            .setTitle("申请退款")
            .setView(layout)
            .setPositiveButton("提交", null)
            .setNegativeButton("取消", null)
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val phone = phoneInput.text.toString().trim()
            val reason = reasonInput.text.toString().trim()
            when {
                !AppUtils.isPhoneNumRight(phone, false) -> Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                reason.isEmpty() -> Toast.makeText(activity, "请填写退款原因", Toast.LENGTH_SHORT).show()
                else -> {
                    dialog.dismiss()
                    onSubmit(phone, reason)
                }
            }
        }
    }
}
