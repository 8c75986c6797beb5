package galbedex.lib.ui.update

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import galbedex.lib.entity.AppInfo
import galbedex.lib.utils.MarketUtil

/**
 * Offers the newer version on the app market: update opens this app's page in the channel's market
 * and leaves the app; later goes on.
 */
class MarketAppUpdateDialog(
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") verOnMarket: AppInfo.VerOnMarket,
    private val callback: AppUpdateCallback,
) {
    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("发现新版本")
            .setMessage("应用市场已有新版本，建议前往更新。")
            .setCancelable(false)
            .setPositiveButton("去更新") { _, _ ->
                MarketUtil.navigateToAppMarket(activity, true)
                callback.callExitApp()
            }
            .setNegativeButton("以后再说") { _, _ ->
                callback.callNavigate()
            }
            .show()
    }
}
