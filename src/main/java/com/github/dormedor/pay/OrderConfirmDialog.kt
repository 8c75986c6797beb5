/*
 * Shows a non-cancelable purchase confirmation that fills in the goods name, the price prefixed
 * with a yen sign and the current username when it is built. The close button only dismisses. The
 * caller attaches the pay action through setPayListener, which dismisses the dialog before
 * forwarding the click.
 */
package com.github.dormedor.pay

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.widget.dialog.BaseDialog

import com.github.dormedor.databinding.OrderConfirmDialogBinding

import galbedex.lib.utils.AppUtils

class OrderConfirmDialog(
    activity: Activity,
    goodsName: String,
    goodsPrice: String,
    private val binding: OrderConfirmDialogBinding = OrderConfirmDialogBinding.inflate(
        activity.layoutInflater
    )
) : BaseDialog<OrderConfirmDialog>(activity, binding.root) {

    init {
        // Width is 80% of the value from ScreenUtils.getScreenWidth(); height follows content.
        setSize((ScreenUtils.getScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
        binding.btnClose.setOnClickListener { dismiss() }
        binding.tvPrice.text = "¥$goodsPrice"
        binding.tvGoodsName.text = goodsName
        binding.tvUsername.text = AppUtils.getUsername()
    }

    /**
     * Returns the same dialog so calls can be chained. Calling it again replaces the earlier pay
     * handler on the button.
     */
    fun setPayListener(listener: View.OnClickListener): OrderConfirmDialog {
        binding.btnPay.setOnClickListener {
            dismiss()
            listener.onClick(it)
        }
        return this
    }
}
