/*
 * Configures the shared pay view model with fixed flags: not test-only, H5 payment supported but
 * not forced, and the original price not used.
 */
package top.valvanix.airvibration.ui.pay

import com.github.dormedor.pay.AbstractPayViewModel

class PayViewModel : AbstractPayViewModel() {

    // 是否仅用于本地测试
    override fun testOnly(): Boolean {
        return false
    }

    // 支付是否强制使用h5支付
    override fun forceH5(): Boolean {
        return false
    }

    // 是否支持h5支付
    override fun supportH5Pay(): Boolean {
        return true
    }

    // 是否使用原价支付
    override fun useOriginPrice(): Boolean = false

}
