/*
 * Pay screen built on the AbstractPayActivity flow. The view model's goods LiveData drives a
 * three-column grid, and tapping an item marks it as the only checked one. That tap reassigns the
 * list, which resizes the grid and redraws it. The base class calls back into showLoading,
 * dismissLoading, onPaySuccess and onPayResultQueryFail as payment proceeds.
 */
package top.valvanix.airvibration.ui.pay

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.base.ActivityStack
import cn.wandersnail.commons.util.ScreenUtils
import com.github.dormedor.pay.AbstractPayActivity
import dialog.LoadingDialog as LoadingDialog2
import org.greenrobot.eventbus.EventBus
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.GoodsItemBinding
import top.valvanix.airvibration.databinding.PayActivityBinding
import top.valvanix.airvibration.ui.main.MainActivity
import top.valvanix.airvibration.utils.JumpUtils
import kotlin.math.min

/**
 * 支付界面
 */
class PayActivity : AbstractPayActivity<PayViewModel, PayActivityBinding>() {

    /**
     * The dialog is built lazily, on the first showLoading or dismissLoading call.
     */
    private val loadDialog by lazy {
        LoadingDialog2(this)
    }

    override fun dismissLoading() {
        loadDialog.dismiss()
    }

    override fun getH5WebView() = binding.webView

    override fun initViewModel() {
        binding.viewModel = viewModel
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = GoodsAdapter()
        viewModel.goods.observe(this) {
            binding.recyclerView.layoutParams = binding.recyclerView.layoutParams.apply {
                // Each item gets 112dp, capped at screen width minus 16dp. For example, 2 goods
                // give 224dp, while 5 goods on a 360dp screen give min(560, 344), which is 344dp.
                width = min(ScreenUtils.dp2px(112f) * it.size, ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(16f))
            }
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }

        binding.tvPay.setOnClickListener {
            viewModel.placeOrderByAppGoods(this)
        }

        // Posts a plain String event on the default EventBus, for any subscriber listening for
        // this action.
        EventBus.getDefault().post("io.aegon.vibrate.ACTION_ON_PAY_PAGE_OPENED")
    }

    override fun getLayoutId() = R.layout.pay_activity

    override fun getViewModelClass() = PayViewModel::class.java

    /**
     * Always returns true, and the base class decides how to use it.
     */
    override fun goodsListLoadRequired(): Boolean {
        return true
    }

    override fun onPayResultQueryFail() {
        // The dialog is not cancelable, so the user must either log out or go back.
        AlertDialog.Builder(this).setMessage("支付结果查询失败，请重新登录查看结果，请勿重复支付。").setPositiveButton(
            "退出登录"
        ) { dialog, which ->
            JumpUtils.goLogin(this)
            finish()
            // Finishes MainActivity instances as well, so the login screen is not left with the
            // old main screen behind it.
            ActivityStack.getInstance().finishActivities(MainActivity::class.java.name)
        }.setNegativeButton("取消") { dialog, which ->
            onBackPressed()
        }.setCancelable(false).show()
    }

    override fun onPaySuccess() {
        // RESULT_OK tells a caller that used startActivityForResult that payment succeeded.
        setResult(RESULT_OK)
        finish()
    }

    override fun showLoading(text: String) {
        loadDialog.setMessage(text)
        loadDialog.show()
    }

    private inner class GoodsViewHolder(val goodsBinding: GoodsItemBinding) :
        RecyclerView.ViewHolder(goodsBinding.root)

    private inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {
        override fun getItemCount(): Int {
            return viewModel.goods.value?.size ?: 0
        }

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            // Binding stops early if the list or the item at this position is null.
            val data = (viewModel.goods.value ?: return)[position] ?: return
            holder.goodsBinding.goods = data
            // OR adds strike-through while keeping the other paint flags, and repeating it on
            // rebind changes nothing.
            holder.goodsBinding.tvOriginPrice.paintFlags =
                holder.goodsBinding.tvOriginPrice.paintFlags.or(Paint.STRIKE_THRU_TEXT_FLAG)
            holder.goodsBinding.executePendingBindings()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            val goodsBinding = GoodsItemBinding.inflate(layoutInflater, parent, false)
            goodsBinding.root.setOnClickListener {
                viewModel.goods.value?.forEach {
                    // Only the item whose id matches the tapped one stays checked, which gives a
                    // single selection. The double-bang relies on onBindViewHolder having set
                    // goods before any tap.
                    it.checked = it.id == goodsBinding.goods!!.id
                }
                // Setting the same list again still dispatches to observers, which triggers the
                // resize and notifyDataSetChanged.
                viewModel.goods.value = viewModel.goods.value
            }
            return GoodsViewHolder(goodsBinding)
        }

    }
}
