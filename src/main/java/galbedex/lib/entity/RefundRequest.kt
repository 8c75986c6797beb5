package galbedex.lib.entity

/** One of my refund requests; status approved / rejected (msg says why). */
data class RefundRequest(
    val id: Long = 0,
    val orderId: String? = null,
    val goodsName: String? = null,
    val phone: String? = null,
    val reason: String? = null,
    val status: String? = null,
    val msg: String? = null,
    val createTime: Long = 0,
)
