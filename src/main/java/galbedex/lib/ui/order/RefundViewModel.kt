package galbedex.lib.ui.order

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import galbedex.lib.MKMP
import galbedex.lib.entity.RefundOrder
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.SimpleRespCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Refund self-service: looks up an order (by the typed order id or trade number; my latest paid
 * order when nothing is typed), sends a refund request and refunds through the backend.
 */
class RefundViewModel : galbedex.lib.ui.BaseViewModel() {
    val canRefund = MutableLiveData(false)
    val refunded = MutableLiveData(false)
    val loading = MutableLiveData(false)
    val refunding = MutableLiveData(false)
    val debugMode = MutableLiveData(MKMP.getInstance().isDebugMode)
    val noOrderInfo = MutableLiveData(false)
    val goodsName = MutableLiveData<String>()
    val canRefundAmount = MutableLiveData<String>()
    val status = MutableLiveData<String>()
    val orderId = MutableLiveData<String>()
    val orderIdOrTradeNo = MutableLiveData<String>()
    val createTime = MutableLiveData<String>()
    val amount = MutableLiveData<String>()
    val refundedAmount = MutableLiveData<String>()
    val payTime = MutableLiveData<String>()
    val errorMsg = MutableLiveData<String>()
    val tradeNo = MutableLiveData<String>()
    private val _requesting = MutableLiveData(false)
    val requesting: LiveData<Boolean> = _requesting
    private var order: RefundOrder? = null

    val canRefundDirectly: Boolean
        get() = order?.canRefundDirectly == true

    val canFullRefund: Boolean
        get() = order?.canFullRefund == true

    val refundAmount: Number
        get() = order?.canRefundAmount?.toBigDecimalOrNull() ?: 0

    override fun onCreate(owner: LifecycleOwner) {
        query()
    }

    fun query() {
        if (loading.value == true) return
        loading.value = true
        errorMsg.value = ""
        MKMP.getInstance().api().queryRefundOrder(orderIdOrTradeNo.value?.trim() ?: "", object : RespDataCallback<RefundOrder> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: RefundOrder?) {
                loading.value = false
                if (!success) {
                    errorMsg.value = msg
                    return
                }
                show(data)
            }
        })
    }

    private fun show(data: RefundOrder?) {
        order = data
        noOrderInfo.value = data == null
        orderId.value = data?.orderId
        tradeNo.value = data?.tradeNo
        goodsName.value = data?.goodsName
        amount.value = data?.amount
        status.value = statusText(data?.status)
        createTime.value = formatTime(data?.createTime)
        payTime.value = formatTime(data?.payTime)
        refundedAmount.value = data?.refundedAmount
        canRefundAmount.value = data?.canRefundAmount
        refunded.value = data?.status == STATUS_REFUND
        canRefund.value = data?.status == STATUS_SUCCESS && refundAmount.toDouble() > 0
    }

    fun request(activity: Activity, phone: String, reason: String, cb: (Boolean, String) -> Unit) {
        val id = order?.orderId ?: return cb(false, "请先查询订单")
        _requesting.value = true
        MKMP.getInstance().api().requestRefund(id, phone, reason, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                _requesting.value = false
                if (!activity.isFinishing) cb(success, msg)
            }
        })
    }

    fun refund(cb: (Boolean, String) -> Unit) {
        val id = order?.orderId ?: return cb(false, "请先查询订单")
        refunding.value = true
        MKMP.getInstance().api().refundOrder(id, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                refunding.value = false
                cb(success, msg)
                if (success) {
                    orderIdOrTradeNo.value = id
                    query()
                }
            }
        })
    }

    companion object {
        const val STATUS_SUCCESS = "success"
        const val STATUS_REFUND = "refund"

        fun statusText(status: String?): String? = when (status) {
            "unpaid" -> "未支付"
            STATUS_SUCCESS -> "已支付"
            STATUS_REFUND -> "已退款"
            "closed" -> "已关闭"
            else -> status
        }

        private fun formatTime(ms: Long?): String? {
            if (ms == null || ms <= 0) return null
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(ms))
        }
    }
}
