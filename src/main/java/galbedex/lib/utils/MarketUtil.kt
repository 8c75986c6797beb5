package galbedex.lib.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

/**
 * Opening app pages in the phone makers' app markets.
 */
object MarketUtil {
    /** Channel name → (market app package, device brands the market ships on). */
    private val brandMarkets = mapOf(
        "huawei" to ("com.huawei.appmarket" to listOf("huawei", "honor")),
        "honor" to ("com.hihonor.appmarket" to listOf("honor")),
        "xiaomi" to ("com.xiaomi.market" to listOf("xiaomi", "redmi")),
        "oppo" to ("com.heytap.market" to listOf("oppo", "realme", "oneplus")),
        "vivo" to ("com.bbk.appstore" to listOf("vivo", "iqoo")),
    )

    private fun channelMarket(): Pair<String, List<String>>? {
        val channel = AppUtils.getChannel().lowercase()
        return brandMarkets.entries.firstOrNull { channel.contains(it.key) }?.value
    }

    /**
     * False only when the app comes from a phone maker's market that this device's brand lacks (a
     * market-version prompt would send the user to a market they do not have).
     */
    fun isBrandChannelMatched(activity: Activity): Boolean {
        val market = channelMarket() ?: return true
        val brand = Build.BRAND.orEmpty().lowercase()
        val manufacturer = Build.MANUFACTURER.orEmpty().lowercase()
        return market.second.any { brand.contains(it) || manufacturer.contains(it) }
    }

    /**
     * Opens [packageName]'s page in an app market; without one, [detailUrl] (or [defaultDetailUrl])
     * in the browser.
     */
    fun navigateToAppMarket(activity: Activity, packageName: String?, detailUrl: String?, defaultDetailUrl: String?) {
        if (!packageName.isNullOrBlank() && openMarket(activity, packageName, false)) {
            return
        }
        val url = if (detailUrl.isNullOrBlank()) defaultDetailUrl else detailUrl
        if (url.isNullOrBlank() || !start(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens this app's page in an app market (to rate or update it); [channelMarketOnly] = only the
     * market of the app's channel.
     */
    fun navigateToAppMarket(activity: Activity, channelMarketOnly: Boolean) {
        if (!openMarket(activity, activity.packageName, channelMarketOnly)) {
            Toast.makeText(activity, "未找到应用市场", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openMarket(activity: Activity, packageName: String, channelMarketOnly: Boolean): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val market = channelMarket()?.first
        if (market != null && start(activity, Intent(intent).setPackage(market))) {
            return true
        }
        return !channelMarketOnly && start(activity, intent)
    }

    private fun start(activity: Activity, intent: Intent): Boolean {
        return try {
            if (intent.resolveActivity(activity.packageManager) == null) return false
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
