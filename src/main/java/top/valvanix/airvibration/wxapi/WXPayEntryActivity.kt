/*
 * Uses the same lookup for the pay entry: the first "WeiXin" open-platform appKey, or null when
 * there is no app info or no match.
 */
package top.valvanix.airvibration.wxapi

import com.github.dormedor.BaseWXEntryActivity
import galbedex.lib.utils.AppUtils

class WXPayEntryActivity : BaseWXEntryActivity() {

    override fun appId(): String? {
        return AppUtils.getAppInfo()?.openPlatformApps?.firstOrNull { it.platform == "WeiXin" }?.appKey
    }
}
