package galbedex.lib.entity

/**
 * maxVersion -1 = no upper bound.
 */
data class RefundConfig(
    val enabled: Boolean? = null,
    val minVersion: Int? = null,
    val maxVersion: Int? = null,
    val hasSuccessOrder: Boolean? = null,
    val ignoreAutoRefundConfigCheck: Boolean? = null,
    val refundInstructions: String? = null,
)
