/*
 * Keeps the last AppConfig fetched through MKMP's API and serves it to callers, and derives charge
 * status from it. getAppConfig answers at once from the cache when it has a value, then refreshes
 * on the application executor. The refresh waits up to 5 seconds for a geo or IP city before
 * sending the request. hidePhone masks the middle digits of a phone number for display.
 */
package top.valvanix.airvibration.utils

import galbedex.lib.MKMP
import galbedex.lib.entity.AppConfig
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils
import top.valvanix.airvibration.MyApplication

object Util {
    /**
     * Stays null until a response arrives with status true and non-null data, and is never reset
     * after that.
     */
    private var availableAppConfig: AppConfig? = null

    fun getAppConfig(callback: ((appConfig: AppConfig?) -> Unit)? = null) {
        var cb: ((appConfig: AppConfig?) -> Unit)? = callback
        // 如果原有数据可用，使用原有数据，同时继续拉取，更新数据
        availableAppConfig?.let {
            cb?.invoke(it)
            // Clearing cb means a caller served from the cache gets exactly one callback, while
            // the refresh below still runs and updates only the cache.
            cb = null
        }
        MyApplication.getInstance().executor.execute {
            // 最多等待5秒，直到获取到定位城市或IP城市
            val startTime = System.currentTimeMillis()
            var isTimeout = false
            while (true) {
                // With 100 ms sleeps between checks, this makes roughly 50 polls before giving up.
                if (System.currentTimeMillis() - startTime >= 5000L) {
                    isTimeout = true
                    break
                }
                val geoCity: String? = AppUtils.currentGeoCity
                if (!geoCity.isNullOrEmpty()) {
                    break
                }
                val ipCity: String? = AppUtils.currentIpCity
                if (ipCity.isNullOrEmpty()) {
                    try {
                        Thread.sleep(100L)
                    } catch (_: Throwable) {
                    }
                } else {
                    break
                }
            }
            if (isTimeout) {
                // On timeout no request is sent, and a caller not already served gets null.
                cb?.invoke(null)
                return@execute
            }
            MKMP.getInstance().api().getAppConfig(object : RespDataCallback<AppConfig> {
                override fun onResponse(status: Boolean, code: Int, msg: String, data: AppConfig?) {
                    if (status && data != null) {
                        availableAppConfig = data
                    }
                    // The callback also runs when status is false, so it may receive null or
                    // unvalidated data.
                    cb?.invoke(data)
                }
            })
        }
    }

    fun hidePhone(phone: String?): String {
        // A null phone, or one shorter than 11 characters, gives "". For example, "13812345678"
        // becomes "138" + "****" + "5678" = "138****5678".
        if ((phone?.length ?: 0) < 11) {
            return ""
        }
        val start = phone!!.substring(0, 3)
        val end = phone.substring(7)
        return "$start****$end"
    }

    val isCharge: Boolean
        get() {
            // Before any config is cached only isVip counts; after that isCharge or isVip.
            return if (availableAppConfig != null) {
                AppUtils.isCharge || AppUtils.isVip
            } else AppUtils.isVip
        }

    /**
     * The JvmName keeps this function's JVM signature from clashing with the getter of the
     * isCharge property.
     */
    @JvmName("isChargeFun") fun isCharge() = isCharge
}
