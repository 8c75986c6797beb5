package galbedex.lib.entity

/**
 * An order placed on the backend. payMethod: 0 Alipay, 1 WeChat, 2/3 LKL H5.
 */
data class PaymentData(
    val paymentBody: String? = null,
    val orderId: String? = null,
    val payMethod: Int? = null,
    val h5Pay: Boolean? = null,
    val wapUrl: String? = null,
)
