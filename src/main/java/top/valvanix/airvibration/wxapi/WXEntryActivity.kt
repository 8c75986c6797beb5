/*
 * Gives the app ID as the appKey of the first open-platform app whose platform is "WeiXin", or
 * null if there is none.
 */
package top.valvanix.airvibration.wxapi

import com.github.dormedor.BaseWXEntryActivity
import galbedex.lib.utils.AppUtils

class WXEntryActivity : BaseWXEntryActivity() {

    override fun appId(): String? {
        return AppUtils.getAppInfo()?.openPlatformApps?.firstOrNull { it.platform == "WeiXin" }?.appKey
    }
}
