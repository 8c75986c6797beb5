package galbedex.lib.entity

/**
 * A paid order as the refund self-service sees it (times in ms; amounts in yuan as text). status:
 * unpaid / success / refund / closed.
 */
data class RefundOrder(
    val orderId: String? = null,
    val tradeNo: String? = null,
    val goodsName: String? = null,
    val amount: String? = null,
    val status: String? = null,
    val createTime: Long? = null,
    val payTime: Long? = null,
    val refundedAmount: String? = null,
    val canRefundAmount: String? = null,
    val canRefundDirectly: Boolean? = null,
    val canFullRefund: Boolean? = null,
)
