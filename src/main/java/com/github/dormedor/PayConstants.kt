package com.github.dormedor

/**
 * Constants of the pay module.
 */
object PayConstants {
    /**
     * Pay methods this module can start: 0 = Alipay, 1 = WeChat Pay.
     */
    @JvmField
    val SUPPORT_PAY_METHODS = intArrayOf(0, 1)
}
