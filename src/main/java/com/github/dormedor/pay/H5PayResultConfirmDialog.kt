/*
 * Non-cancelable dialog, 80% of the screen wide, with three buttons. Each button first dismisses
 * the dialog and then calls its matching Callback method. With no callback set, a button only
 * dismisses.
 */
package com.github.dormedor.pay

import android.app.Activity
import android.view.ViewGroup
import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.widget.dialog.BaseDialog
import com.github.dormedor.databinding.H5payResultConfirmDialogBinding

class H5PayResultConfirmDialog(activity: Activity, binding: H5payResultConfirmDialogBinding = H5payResultConfirmDialogBinding.inflate(activity.layoutInflater)) :
    BaseDialog<H5PayResultConfirmDialog>(activity, binding.root) {
    var callback: Callback? = null

    init {
        // Width is 80% of the screen, e.g. a 1080-pixel screen gives 864; height follows the
        // content.
        setSize((ScreenUtils.getScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Not cancelable, so the dialog closes only when one of the three buttons is pressed.
        setCancelable(false)
        binding.btnRePay.setOnClickListener {
            dismiss()
            callback?.onRePay()
        }
        binding.btnComplete.setOnClickListener {
            dismiss()
            callback?.onComplete()
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
            callback?.onCancel()
        }
    }

    /**
     * 支付结果回调函数
     */
    interface Callback {
        /**
         * 支付已经完成
         */
        fun onComplete()

        /**
         * 取消支付
         */
        fun onCancel()

        /**
         * 重新支付
         */
        fun onRePay()
    }
}
