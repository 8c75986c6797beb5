/*
 * Gathers app-wide helpers in one singleton. Version, name and package come from PackageManager
 * first, then from static fields of the BuildConfig class supplied by MKMP, and then from manifest
 * meta-data. Login response, app info, app config and avatar URLs are stored in MMKV as Gson JSON
 * and decoded again on every read, so login, VIP, charging, payment and refund checks always use
 * the last saved record. Password-login authorization strings are AES-encrypted and decrypted with
 * the key and IV held by the API layer, and each side expects the other's comma-separated format.
 */
package galbedex.lib.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import androidx.appcompat.app.AlertDialog
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.PackageUtils
import com.google.gson.reflect.TypeToken
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import galbedex.lib.MKMP
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.LoginResp
import galbedex.lib.entity.MobTechApp
import galbedex.lib.entity.PwdLoginAuthRequest
import galbedex.lib.entity.RefundConfig
import galbedex.lib.entity.TokenInfo
import galbedex.lib.helper.AdHelper
import galbedex.lib.iter.ReviewAlertCallback
import galbedex.lib.net.impl.ApiImpl
import org.apache.commons.net.ntp.NTPUDPClient

/**
 * 应用相关信息工具类
 */
object AppUtils {

    /**
     * Returns an empty string only when PackageManager fails or gives a blank name and the
     * reflected VERSION_NAME is missing or not a String; the failed cast is caught.
     */
    fun getVersionName(): String {
        var versionName: String
        try {
            val context = getContext()
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Throwable) {
            versionName = ""
        }
        if (versionName.isBlank()) {
            try {
                versionName =
                    getStaticFieldValue(MKMP.getInstance().appInfoProvider.buildConfigClass(), "VERSION_NAME") as String
            } catch (ignored: Throwable) {
            }
        }
        return versionName
    }

    /**
     * Any value of zero or below, including the -1 start value, counts as unknown, so the method
     * falls back to the reflected VERSION_CODE and returns -1 if that fails too.
     */
    fun getVersionCode(): Int {
        var versionCode = -1
        try {
            val context = getContext()
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                (context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode and 0xffffffffL).toInt()
            } else {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            }
        } catch (ignored: Exception) {
        }
        if (versionCode > 0) {
            return versionCode
        }
        versionCode = try {
            getStaticFieldValue(MKMP.getInstance().appInfoProvider.buildConfigClass(), "VERSION_CODE") as Int
        } catch (ignored: Throwable) {
            -1
        }
        return versionCode
    }

    /**
     * A label that fails to load or is blank falls back to APP_NAME from BuildConfig or meta-data,
     * and to an empty string after that.
     */
    fun getAppName(): CharSequence {
        var appName: CharSequence = ""
        try {
            val context = getContext()
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            appName = packageManager.getApplicationLabel(applicationInfo)
        } catch (ignored: Exception) {
        }
        if (appName.isBlank()) {
            appName = getBuildConfigStringValue("APP_NAME") ?: ""
        }
        return appName
    }

    fun getPackageName(): String {
        var packageName: String
        try {
            packageName = getContext().packageName
        } catch (e: Throwable) {
            packageName = ""
        }
        if (packageName.isBlank()) {
            try {
                packageName =
                    getStaticFieldValue(MKMP.getInstance().appInfoProvider.buildConfigClass(), "APPLICATION_ID") as String
            } catch (ignored: Throwable) {
            }
        }
        return packageName
    }

    /**
     * Reads a static field by reflection, so the receiver passed to get is null; a missing field,
     * access error or any other Throwable gives null rather than an exception.
     */
    fun getStaticFieldValue(clazz: Class<*>, fieldName: String): Any? {
        return try {
            val constField = clazz.getDeclaredField(fieldName)
            constField.isAccessible = true //去除 private 属性
            constField.get(null)
        } catch (ignored: Throwable) {
            null
        }
    }

    /**
     * A null field value is turned into a thrown Throwable so that it takes the same path as a
     * missing field: value stays blank and the manifest meta-data lookup is used, which may itself
     * return null.
     */
    private fun getBuildConfigStringValue(fieldKey: String): String? {
        var value = ""
        try {
            value = getStaticFieldValue(MKMP.getInstance().appInfoProvider.buildConfigClass(), fieldKey)?.toString() ?: throw Throwable()
        } catch (ignored: Throwable) {
        }
        return if (value.isBlank()) {
            PackageUtils.getMetaDataValue(getContext(), fieldKey)
        } else {
            value
        }
    }

    /**
     * @return 获取渠道
     */
    fun getChannel(): String = getBuildConfigStringValue("APP_CHANNEL") ?: ""

    /**
     * @return 获取打包后的版本
     */
    fun getBuildVersion(): String = getBuildConfigStringValue("BUILD_VERSION") ?: ""

    /**
     * @return 获取mob短信配置
     */
    fun getDefaultMobApp(): MobTechApp? {
        val tempCode = getBuildConfigStringValue("MOB_TEMP_CODE") ?: ""
        val appKey = getBuildConfigStringValue("MOB_APP_KEY") ?: ""
        val appSecret = getBuildConfigStringValue("MOB_APP_SECRET") ?: ""
        // Both the key and the secret must be non-empty, while tempCode may be empty; otherwise no
        // MobTechApp is built.
        return if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            MobTechApp().apply {
                this.appKey = appKey
                this.appSecret = appSecret
                this.tempCode = tempCode
            }
        } else {
            null
        }
    }

    /**
     * @return 获取第三方开放平台sdk版本
     */
    fun getOpenSdkVersion(): String = getBuildConfigStringValue("OPENSDK_VERSION") ?: ""

    /**
     * @return 获取渠道编码
     */
    fun getChannelCode(): String = getBuildConfigStringValue("APP_CHANNEL_CODE") ?: ""

    private fun getContext(): Context {
        return MKMP.getInstance().context()
    }

    /**
     * 是否开启收费
     *
     * @return 返回是否收费
     */
    fun isCharge(): Boolean {
        // With no stored config, charging is off; with charging on and a valid period, the clock
        // can still switch it off.
        getAppConfig().let {
            if (it == null) {
                return false
            }
            val isCharge = it.isCharge ?: false
            if (isCharge) {
                val startPeriod = isChargeTimePeriodFormatRight(it.chargeTimePeriod)
                if (!TextUtils.isEmpty(it.chargeTimePeriod) && startPeriod != null) {
                    // 当前时间段，22:20
                    val curCalendar = Calendar.getInstance()
                    // The current time is encoded as hour*100+minute, e.g. 22:20 becomes 2220, to
                    // match the values built by isChargeTimePeriodFormatRight.
                    val todayStart = curCalendar.get(Calendar.HOUR_OF_DAY) * 100 + curCalendar.get(Calendar.MINUTE)
                    // Charging is switched off when now is earlier than the start and later than
                    // the end; for "22:00-06:00" ([2200, 600]), 12:00 gives 1200, which is below
                    // 2200 and above 600, so this returns false, while 23:00 gives 2300 and
                    // charging stays on.
                    if (todayStart < startPeriod[0] && todayStart > startPeriod[1]) {
                        return false
                    }
                }
            }
            return isCharge
        }
    }

    /**
     * 支付宝是否支持
     *
     * @return 返回是否支付宝是否支持
     */
    fun supportAlipay(): Boolean {
        return getAppConfig()?.supportAlipay ?: false
    }

    /**
     * 微信支付是否支持
     *
     * @return 返回是否微信支付是否支持
     */
    fun supportWxPay(): Boolean {
        return getAppConfig()?.supportWechatPay ?: false
    }

    /**
     * Despite the name, returns the parsed window rather than a flag: "22:20-06:30" gives [2220,
     * 630], and a null, empty, badly shaped or out-of-range string gives null.
     */
    private fun isChargeTimePeriodFormatRight(chargeTimePeriod: String?): IntArray? {
        if (chargeTimePeriod == null || chargeTimePeriod.isEmpty()) return null

        val pattern = "\\d{2}:\\d{2}-\\d{2}:\\d{2}"
        if (chargeTimePeriod.matches(pattern.toRegex())) {
            val startAndEnd = chargeTimePeriod.split("-".toRegex()).toTypedArray()
            val start = startAndEnd[0].split(":".toRegex()).toTypedArray()
            val end = startAndEnd[1].split(":".toRegex()).toTypedArray()
            return try {
                val starth = start[0].toInt()
                val startm = start[1].toInt()
                val endh = end[0].toInt()
                val endm = end[1].toInt()
                // The regex only checks for two digits per part, so hours above 23 and minutes
                // above 59 are rejected here.
                if (starth >= 0 && starth < 24 && startm >= 0 && startm <= 59 && endh >= 0 && endh <= 23 && endm >= 0 && endm <= 59) {
                    intArrayOf(starth * 100 + startm, endh * 100 + endm)
                } else null
            } catch (e: Exception) {
                null
            }
        }
        return null
    }

    /**
     * 判断当前是否已登录
     *
     * @return true: 已登录                           <br></br>
     * false: 未登录
     */
    fun isLoggedIn(): Boolean {
        // Login is inferred only from a stored login response that has a user id, not from the
        // token.
        return getUserId() != null
    }

    /**
     * 隐藏部分手机号码
     *
     * @param phone 手机号
     * @return 电话号码
     */
    fun hidePartPhoneNum(phone: String): String {
        // Keeps the first three characters and everything from index 7 onward; "13812345678"
        // becomes "138****5678", and input shorter than 11 characters is returned unchanged.
        if (phone.length < 11) return phone
        val m1 = phone.substring(0, 3)
        val m2 = phone.substring(7)
        return "$m1****$m2"
    }

    /**
     * 保存登录返回的数据
     */
    fun saveLoginRespData(data: LoginResp) {
        val jsonStr = MKMP.getInstance().api().gson().toJson(data)
        // 写入后读回校验token，不一致则重试
        var i = 2
        // Tries the write at most twice, stopping as soon as the decoded token equals the new one;
        // two null tokens also count as equal.
        while (i > 0) {
            MKMP.getInstance().getMMKV().encode(KEY_LOGIN_RESP_DATA, jsonStr)
            val token = getLoginRespData()?.tokenInfo?.token
            if (token == data.tokenInfo?.token) {
                break
            }
            i--
        }
        Logger.d("AppUtils", "LoginRespData saved")
    }

    /**
     * 获取登录返回的数据
     */
    fun getLoginRespData(): LoginResp? {
        // A missing key gives a null string, which Gson decodes to null, and malformed JSON is
        // caught, so callers see null in both cases.
        val jsonStr = MKMP.getInstance().getMMKV().decodeString(KEY_LOGIN_RESP_DATA)
        return try {
            MKMP.getInstance().api().gson().fromJson(jsonStr, LoginResp::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    fun getUserId(): String? {
        return getLoginRespData()?.userInfo?.id
    }

    fun getUsername(): String? {
        return getLoginRespData()?.userInfo?.username
    }

    fun getToken(): String? {
        return getLoginRespData()?.tokenInfo?.token
    }

    /**
     * Does nothing when no login response or tokenInfo is stored; otherwise it changes the decoded
     * copy and writes the whole response back.
     */
    fun updateToken(info: TokenInfo) {
        val loginResp = getLoginRespData()
        loginResp?.tokenInfo?.also {
            it.token = info.token
            it.expiration = info.expiration
            saveLoginRespData(loginResp)
        }
    }

    /**
     * The expiry is formatted as epoch milliseconds in the default time zone; with no stored
     * expiry the result is an empty string.
     */
    fun getVipExpiresText(pattern: String = "yyyy-MM-dd HH:mm"): String {
        val vipExpires = getLoginRespData()?.userInfo?.vipExpires
        if (vipExpires != null) {
            val format = SimpleDateFormat(pattern, Locale.ENGLISH)
            return format.format(vipExpires)
        }
        return ""
    }

    /**
     * A missing expiry counts as 0, so the user is a VIP only while the stored expiry is later
     * than the device clock.
     */
    val isVip: Boolean
        get() = getLoginRespData()?.userInfo?.vipExpires ?: 0L > System.currentTimeMillis()

    /**
     * @return 获取VIP剩余天数
     */
    fun getVipLeftDays(): Int {
        val expires = getLoginRespData()?.userInfo?.vipExpires
        if (expires != null) {
            // Whole days are truncated and then one is added, so 2.5 days left gives 2 and returns
            // 3; anything under 24 hours gives 0.
            val days = (expires - System.currentTimeMillis()) / (24 * 3600 * 1000L)
            return if (days > 0) {
                (days + 1).toInt()
            } else {
                0
            }
        }
        return 0
    }

    /**
     * @return 解析密码登录授权请求
     */
    fun parsePwdLoginAuthRequest(input: String): PwdLoginAuthRequest? {
        try {
            // The key and IV come from the same baseApi fields used by
            // generatePwdLoginAuthRequest, and both sides must agree for decryption to succeed.
            val api = (MKMP.getInstance().api() as ApiImpl).baseApi
            val ivBytes = Base64.decode(api.appAesIv, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(Base64.decode(api.appAesKey, Base64.NO_WRAP), "AES"),
                IvParameterSpec(ivBytes),
            )
            // The input is Base64 ciphertext; a bad encoding, key or padding throws and lands in
            // the catch below, which gives null.
            val decoded = String(cipher.doFinal(Base64.decode(input, Base64.NO_WRAP)))
            val request = PwdLoginAuthRequest()
            // Each comma-separated segment is matched by its two-character prefix; unknown
            // segments are ignored, and a repeated prefix overwrites the earlier value.
            decoded.split(",").forEach {
                val str = it.trim()
                when {
                    str.startsWith("a:") -> {
                        request.appId = str.substring(2)
                    }
                    str.startsWith("u:") -> {
                        request.username = str.substring(2)
                    }
                    str.startsWith("d:") -> {
                        request.devId = str.substring(2)
                    }
                    str.startsWith("b:") -> {
                        request.brand = str.substring(2)
                    }
                    str.startsWith("m:") -> {
                        request.model = str.substring(2)
                    }
                    str.startsWith("t:") -> {
                        // A non-numeric timestamp throws NumberFormatException, which fails the
                        // whole parse.
                        request.timestamp = str.substring(2).toLong()
                    }
                }
            }
            // devId is the only required field; a request without it is rejected even when it
            // decrypted correctly.
            if (request.devId.isNullOrBlank()) {
                Logger.e("AppUtils", "\u5bc6\u7801\u767b\u5f55\u6388\u6743\u8bf7\u6c42\u975e\u6cd5\uff1adevId\u4e3a\u7a7a")
                return null
            }
            return request
        } catch (e: Throwable) {
            Logger.e("AppUtils", "\u5bc6\u7801\u767b\u5f55\u6388\u6743\u8bf7\u6c42\u89e3\u6790\u5931\u8d25: ${e.message}")
        }
        return null
    }

    /**
     * @return 生成加密后的密码登录授权请求（Base64）
     */
    fun generatePwdLoginAuthRequest(username: String): String? {
        // Builds the plain text that parsePwdLoginAuthRequest splits, e.g.
        // "a:pkg,u:name,d:id,b:brand,m:model,t:1700000000", with a missing clientId written as an
        // empty value.
        val sb = StringBuilder()
        sb.append("a:").append(getPackageName())
        sb.append(",u:").append(username)
        sb.append(",d:").append(MKMP.getInstance().clientId ?: "")
        sb.append(",b:").append(Build.BRAND)
        sb.append(",m:").append(Build.MODEL)
        // The timestamp is in seconds, not milliseconds.
        sb.append(",t:").append(System.currentTimeMillis() / 1000)
        val data = sb.toString()
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val api = (MKMP.getInstance().api() as ApiImpl).baseApi
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(Base64.decode(api.appAesKey, Base64.NO_WRAP), "AES"),
                IvParameterSpec(Base64.decode(api.appAesIv, Base64.NO_WRAP)),
            )
            // 加密后返回 Base64 字符串
            val encrypted = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
            // Any crypto or decoding failure is swallowed, so the caller sees only a null result.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP)
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * Strict mode accepts only listed mainland carrier prefixes after the leading 1; loose mode
     * accepts any 11 digits that start with 1.
     */
    fun isPhoneNumRight(phone: String?, strict: Boolean): Boolean {
        if (phone.isNullOrBlank()) return false
        return if (strict) {
            // 大陆手机号正则表达式
            val regex = "^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$".toRegex()
            regex.matches(phone)
        } else { // 仅校验以1开头的11位数字
            "^1\\d{10}$".toRegex().matches(phone)
        }
    }

    fun getWxAppId(): String? {
        // The open-platform entry named "WeiXin" in the stored app info takes priority; the
        // config's wxAppId is used only when that entry or its key is missing.
        return getAppInfo()?.openPlatformApps?.firstOrNull { it.platform == "WeiXin" }?.appKey ?: getAppConfig()?.wxAppId
    }

    /**
     * 清空登录返回数据
     */
    fun clearLoginRespData() {
        MKMP.getInstance().getMMKV().remove(KEY_LOGIN_RESP_DATA)
    }

    /**
     * An explicit config wins; otherwise the stored app config's refundConfig is used, and with
     * neither, refunds are refused.
     */
    fun canRefund(config: RefundConfig?): Boolean {
        val currentVersionCode = getVersionCode()
        var refundConfig = config
        if (refundConfig == null) {
            refundConfig = getAppConfig()?.refundConfig
            if (refundConfig == null) {
                return false
            }
        }
        // A maxVersion of -1 (also used when it is absent) means no upper bound; with min 10 and
        // max -1, version 12 passes the check.
        val maxVersion = refundConfig.maxVersion ?: -1
        // The Elvis operator binds tighter than &&, so a missing enabled flag counts as false
        // before the version checks run.
        return if (refundConfig.enabled ?: false && (refundConfig.minVersion
                ?: 0) <= currentVersionCode && (maxVersion == -1 || maxVersion >= currentVersionCode)) {
            // 开通正式会员或曾经有过支付记录才能退款
            isVip || refundConfig.hasSuccessOrder ?: false
        } else false
    }

    //========本地存储应用信息========//

    fun getAppInfo(): AppInfo? {
        // Malformed JSON is logged and gives null; a missing key also gives null.
        val jsonStr = MKMP.getInstance().getMMKV().decodeString(KEY_APP_INFO)
        return try {
            MKMP.getInstance().api().gson().fromJson(jsonStr, AppInfo::class.java)
        } catch (e: Exception) {
            Logger.e("AppUtils", "\u5e94\u7528\u76f8\u5173\u4fe1\u606f\u53cd\u5e8f\u5217\u5316\u5931\u8d25\uff1a${e.message ?: e.javaClass.name}")
            null
        }
    }

    fun saveAppInfo(info: AppInfo) {
        MKMP.getInstance().getMMKV().encode(KEY_APP_INFO, MKMP.getInstance().api().gson().toJson(info))
    }

    fun hasNewVersionOnMarket(): Boolean {
        return getVersionCode() < (getAppInfo()?.verOnMarket?.version ?: 0)
    }

    /**
     * Read-modify-write of a single JSON map keyed by user id, so saving for one user keeps the
     * other users' URLs and replaces an earlier URL for the same user.
     */
    fun saveFigureUrl(userId: String, url: String) {
        val dataStr = MKMP.getInstance().getMMKV().decodeString(KEY_FIGURE_URL)
        val gson = MKMP.getInstance().api().gson()
        val map: HashMap<String, String> = if (dataStr.isNullOrBlank()) {
            hashMapOf<String, String>()
        } else {
            gson.fromJson(dataStr, object : TypeToken<HashMap<String, String>>() {}.type)
        }
        map[userId] = url
        MKMP.getInstance().getMMKV().encode(KEY_FIGURE_URL, gson.toJson(map))
    }

    /**
     * Returns null when nothing is stored or the user has no entry.
     */
    fun getFigureUrl(userId: String): String? {
        val dataStr = MKMP.getInstance().getMMKV().decodeString(KEY_FIGURE_URL)
        if (dataStr.isNullOrBlank()) {
            return null
        }
        val map = MKMP.getInstance().api().gson().fromJson<HashMap<String, String>>(dataStr, object : TypeToken<HashMap<String, String>>() {}.type)
        return map[userId]
    }

    /**
     * Decodes again on every call, so each getter built on it sees the latest saved config.
     */
    fun getAppConfig(): AppConfig? {
        val jsonStr = MKMP.getInstance().getMMKV().decodeString(KEY_APP_CONFIG)
        return try {
            MKMP.getInstance().api().gson().fromJson(jsonStr, AppConfig::class.java)
        } catch (e: Exception) {
            Logger.e("AppUtils", "\u914d\u7f6e\u4fe1\u606f\u53cd\u5e8f\u5217\u5316\u5931\u8d25\uff1a${e.message ?: e.javaClass.name}")
            null
        }
    }

    fun saveAppConfig(config: AppConfig) {
        MKMP.getInstance().getMMKV().encode(KEY_APP_CONFIG, MKMP.getInstance().api().gson().toJson(config))
    }

    /**
     * A null or blank URL becomes an empty string, and the three getters below do the same.
     */
    fun getPolicyUrl() = getAppInfo()?.policyUrl.let { if (it.isNullOrBlank()) "" else it }

    fun getAgreementUrl() = getAppInfo()?.agreementUrl.let { if (it.isNullOrBlank()) "" else it }

    fun getSdkListUrl() = getAppInfo()?.sdkListUrl.let { if (it.isNullOrBlank()) "" else it }

    fun getPersonalInfoCollectionListUrl() = getAppInfo()?.personalInfoCollectionListUrl.let { if (it.isNullOrBlank()) "" else it }

    /**
     * Plain in-memory fields with no persistence; they are null until some caller assigns them.
     */
    var currentIp: String? = null

    var currentIpCity: String? = null

    var currentGeoCity: String? = null

    var currentAddress: String? = null

    /**
     * 获取ntp时间
     *
     * @param callback 回调
     */
    fun getNetworkTime(callback: (Long) -> Unit) {
        // The request runs on MKMP's IO thread, and the callback is invoked on that thread only on
        // success; on failure the error is logged and the callback is never called.
        MKMP.getInstance().runOnIoThread {
            try {
                val inetAddr = InetAddress.getByName("pool.ntp.org")
                val client = NTPUDPClient()
                // A lost reply ends the wait after 5 s, and the socket is closed either way.
                client.defaultTimeout = 5000
                val timeInfo = try {
                    client.getTime(inetAddr)
                } finally {
                    client.close()
                }
                // The server's transmit timestamp is passed as Java epoch milliseconds.
                callback(timeInfo.message.transmitTimeStamp.time)
            } catch (t: Throwable) {
                Logger.e("AppUtils", "\u7f51\u7edc\u65f6\u95f4\u83b7\u53d6\u5931\u8d25\uff1a${t.message}")
            }
        }
    }

    /**
     * 跳转到系统应用详情
     */
    fun jumpToSysAppDetail(context: Context) {
        // Opens the system settings page for this package, identified by a "package:" URI.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    /**
     * @return 微信是否安装
     */
    fun isWXInstalled(context: Context) = PackageUtils.isAppInstalled(context, "com.tencent.mm")

    fun isAlipayInstalled(context: Context): Boolean {
        // Alipay counts as installed when some activity resolves its URL scheme, not when a
        // package is found.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(context.packageManager) != null
    }

    fun hasAvailablePayMethod(context: Context): Boolean {
        // WeChat needs both config support and the app being installed, while Alipay only needs
        // config support.
        return (supportWxPay() && isWXInstalled(context)) || supportAlipay()
    }

    /**
     * 会员即将到期时提示续费
     *
     * @param activity  activity
     * @param threshold 有效期阈值，单位天
     * @param callback  回调
     */
    fun checkAndShowReviewAlert(activity: Activity, threshold: Int, callback: ReviewAlertCallback) {
        // The dialog is considered only for a current VIP who is within the threshold days of
        // expiry and has a payment method.
        if (isVip && getVipLeftDays() <= threshold && hasAvailablePayMethod(activity)) {
            // 同一天提示一次即可
            val key = "review_alert_time_${getUserId()}"
            // The key is per user id, so each account gets its own once-a-day limit; a key that
            // was never written decodes to MMKV's default.
            val lastTime = MKMP.getInstance().getMMKV().decodeLong(key)
            if (!DateUtils.isSame(Calendar.DAY_OF_MONTH, lastTime, System.currentTimeMillis())) {
                val builder = AlertDialog.Builder(activity).setTitle("\u63d0\u9192").setMessage("\u60a8\u7684\u4f1a\u5458\u5c06\u4e8e${getVipExpiresText()}\u5230\u671f\uff0c\u8bf7\u5c3d\u5feb\u7eed\u8d39")
                    .setPositiveButton("\u524d\u5f80\u7eed\u8d39") { _, _ ->
                        callback.goPay()
                    }
                    .setNegativeButton("\u5ffd\u7565", null)
                    .setCancelable(false)
                // When a rewarded ad can be shown, the ignore button is replaced by a watch-ad
                // button, so the dialog still has two buttons.
                if (AdHelper.hasReward() && MKMP.getInstance().canShowAd()) {
                    builder.setNegativeButton("\u770b\u5e7f\u544a\u5ef6\u671f") { _, _ ->
                        callback.watchAd()
                    }
                }
                builder.show()
                // The time is recorded as soon as the dialog is shown, whichever button the user
                // later presses.
                MKMP.getInstance().getMMKV().encode(key, System.currentTimeMillis())
            }
        }
    }

    // Property-style twins of the getters above (and a call-style twin of isVip), as callers use both.
    @get:JvmName("appInfoProp") val appInfo get() = getAppInfo()
    /**
     * Each JvmName gives the property getter a JVM name that does not clash with the matching getX
     * method already declared above.
     */
    @get:JvmName("appConfigProp") val appConfig get() = getAppConfig()
    @get:JvmName("loginRespDataProp") val loginRespData get() = getLoginRespData()
    @get:JvmName("userIdProp") val userId get() = getUserId()
    @get:JvmName("defaultMobAppProp") val defaultMobApp get() = getDefaultMobApp()
    @get:JvmName("policyUrlProp") val policyUrl get() = getPolicyUrl()
    @get:JvmName("agreementUrlProp") val agreementUrl get() = getAgreementUrl()
    @get:JvmName("isChargeProp") val isCharge get() = isCharge()
    /**
     * Renamed because the isVip property's getter already takes the JVM name isVip.
     */
    @JvmName("isVipFun") fun isVip() = isVip

    //========本地存储的key========//
    private const val KEY_LOGIN_RESP_DATA = "AppUtils_login_resp_data"

    /**
     * Each key holds one Gson JSON document in the MMKV instance from MKMP.
     */
    private const val KEY_APP_INFO = "AppUtils_app_info"

    private const val KEY_APP_CONFIG = "AppUtils_app_config"

    /**
     * The value is a JSON object mapping user id to avatar URL, written by saveFigureUrl.
     */
    private const val KEY_FIGURE_URL = "AppUtils_figure_Urls" //HashMap<userId, url>
}
