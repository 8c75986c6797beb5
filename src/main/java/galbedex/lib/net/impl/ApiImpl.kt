/*
 * Turns each Api method into a POST to /api/<name> through BaseApi, with the arguments packed into
 * a JSON map keyed by parameter name. Calls whose data the caller does not need go through call,
 * which reports only code and message. Calls with data go through callData, which decodes the
 * reply's data with Gson into the given type before the callback runs. Some calls pass an
 * onSuccess hook that runs before the caller's callback and persists login, user info or config
 * through AppUtils, so the stored state is already current when the caller reacts.
 * postFormWithEncryptedData skips both helpers and sends an encrypted form to any path.
 */
package galbedex.lib.net.impl

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import galbedex.lib.MKMP
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.AppGoods
import galbedex.lib.entity.Couple
import galbedex.lib.entity.DouYinAccessToken
import galbedex.lib.entity.Feedback
import galbedex.lib.entity.LoginResp
import galbedex.lib.entity.Msg
import galbedex.lib.entity.MyNotification
import galbedex.lib.entity.MyPage
import galbedex.lib.entity.PaymentData
import galbedex.lib.entity.PreLoginCheckResult
import galbedex.lib.entity.RecommendAppConfig
import galbedex.lib.entity.RefundConfig
import galbedex.lib.entity.RefundOrder
import galbedex.lib.entity.RefundRequest
import galbedex.lib.entity.TencentLoginReq
import galbedex.lib.entity.UserInfo
import galbedex.lib.entity.WXAccessToken
import galbedex.lib.net.Api
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.utils.AppUtils
import java.lang.reflect.Type

/*
 * Protocol of the MKMP backend (the backend stand-in answers the same):
 * - Base URL: system property `galbedex.mkmp.base_url`, default http://127.0.0.1:8787.
 * - Every Api call is `POST <base>/api/<methodName>` (method name as in [Api]) with a JSON object of
 *   the call's arguments by their parameter names, e.g. /api/loginByPassword {"phone":…,"password":…},
 *   /api/submitFeedback {"feedback":{…}}, /api/loginByWeiXin {"req":{…}}; calls without arguments send {}.
 * - Headers: X-App-Key, X-App-Id (package name), X-Client-Id, X-Version-Code, X-Channel, and
 *   `Authorization: Bearer <token>` when a token is stored.
 * - Reply: JSON {"code": int, "msg": string, "data": any|null}; code 0 = success. 401 = token
 *   missing/expired/unknown (stored login cleared, ACTION_ON_RELOGIN_REQUIRED posted), 402 = logged in
 *   elsewhere (ACTION_ON_FORCED_TO_GO_OFFLINE); every other code reaches the callback as (false, code,
 *   msg, data). No reply: (false, -1, message).
 * - Init: POST /api/init {"keys":[filter keys]} → data {"appInfo":{AppInfo}, "aesKey": base64,
 *   "aesIv": base64, "firstRunTimestamp"?: ms}; unknown app key → 403. Then /api/getAppConfig {}.
 * - Data of the calls: login calls → LoginResp (stored); loginByToken → LoginResp (stored; one with only
 *   tokenInfo refreshes the token); getUserInfo, bindPhone → UserInfo (replaces the stored user info);
 *   getAppConfig → AppConfig (stored); queryClientRefundConfig → RefundConfig (stored into the config);
 *   getCouple → Couple; getUnreadMessages → [Msg]; queryUnreadNotifications → MyPage<MyNotification>;
 *   getAppGoodsList → [AppGoods]; placeOrder → PaymentData; queryOrderStatus → status string;
 *   preLoginCheck → PreLoginCheckResult; getWeiXinAccessToken → WXAccessToken;
 *   getDouYinAccessToken → DouYinAccessToken; queryRefundOrder → RefundOrder (null = no such
 *   order; an empty key = my latest paid order); getMyRefundRequests → [RefundRequest];
 *   getRecommendAppConfig → RecommendAppConfig; the rest → null.
 * - postFormWithEncryptedData(path, form): POST <base><path>, form field `data` =
 *   Base64(AES/CBC/PKCS5Padding(JSON of form)) with the init aesKey/aesIv, same headers.
 */
class ApiImpl internal constructor(mkmp: MKMP) : Api {
    /**
     * encryptedFormBody reads appAesKey and appAesIv from this instance, so they must be set on it
     * before postFormWithEncryptedData is used.
     */
    val baseApi = BaseApi(mkmp)

    /**
     * Exposes BaseApi's Gson, so callers decode with the same settings as the replies.
     */
    override fun gson(): Gson = baseApi.gson

    /**
     * An anonymous TypeToken subclass keeps the full generic type, such as List<AppGoods>; with
     * List::class.java Gson would build a list of generic maps instead.
     */
    private inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type

    /**
     * For calls whose reply data the caller does not get; onSuccess receives the raw Resp and can
     * decode data itself.
     */
    private fun call(method: String, args: Map<String, Any?>, callback: SimpleRespCallback?, onSuccess: ((BaseApi.Resp) -> Unit)? = null) {
        baseApi.enqueue("/api/$method", baseApi.jsonBody(args)) { resp ->
            if (resp.success) onSuccess?.invoke(resp)
            // The callback runs after onSuccess, so stored state is updated before the caller is
            // told; a null callback makes the call fire-and-forget.
            callback?.onResponse(resp.success, resp.code, resp.msg)
        }
    }

    /**
     * onSuccess receives the already decoded data, so a hook never parses JSON itself.
     */
    private fun <T> callData(
        method: String, args: Map<String, Any?>, type: Type, callback: RespDataCallback<T>?,
        onSuccess: ((T?) -> Unit)? = null,
    ) {
        baseApi.enqueue("/api/$method", baseApi.jsonBody(args)) { resp ->
            val data: T? = try {
                // Null data stays null without calling Gson; with String::class.java a JSON string
                // primitive decodes to the plain string.
                resp.data?.let { baseApi.gson.fromJson<T>(it, type) }
            } catch (e: Exception) {
                // A decode failure is reported as CODE_NO_REPLY even if the server said success,
                // and it also replaces the server's error code when a failure reply carries data
                // of another shape.
                callback?.onResponse(false, BaseApi.CODE_NO_REPLY, "数据解析失败：${e.message}", null)
                // Returning here also skips onSuccess, so nothing is stored from data that could
                // not be read.
                return@enqueue
            }
            // Runs on success even when data is null, so every hook has to accept null.
            if (resp.success) onSuccess?.invoke(data)
            // On failure data can still be non-null when the server sent data with a non-zero
            // code.
            callback?.onResponse(resp.success, resp.code, resp.msg, data)
        }
    }

    /**
     * A reply with user info is stored whole; one with only tokenInfo just updates the token and
     * keeps the stored user; a null reply, or one with neither field, changes nothing.
     */
    private fun saveLogin(data: LoginResp?) {
        if (data?.userInfo != null) {
            AppUtils.saveLoginRespData(data)
        } else if (data?.tokenInfo != null) {
            AppUtils.updateToken(data.tokenInfo!!)
        }
    }

    /**
     * Updates only an existing stored login: when no LoginResp is stored, the new user info is
     * dropped rather than saved on its own.
     */
    private fun saveUserInfo(info: UserInfo?) {
        val loginResp = AppUtils.getLoginRespData()
        if (info != null && loginResp != null) {
            loginResp.userInfo = info
            // Writes back the whole LoginResp, so the token stored with it is kept.
            AppUtils.saveLoginRespData(loginResp)
        }
    }

    /**
     * ::saveLogin runs on success before the callback, so AppUtils already holds the new login
     * when the caller sees success.
     */
    override fun loginByPassword(phone: String, password: String, callback: RespDataCallback<LoginResp>) {
        callData("loginByPassword", mapOf("phone" to phone, "password" to password), LoginResp::class.java, callback, ::saveLogin)
    }

    /**
     * The body is empty because the token travels in the Authorization header that BaseApi adds.
     */
    override fun loginByToken(callback: SimpleRespCallback) {
        // The reply's LoginResp is decoded only to be stored; the caller learns just success, code
        // and message.
        call("loginByToken", emptyMap(), callback) { resp ->
            saveLogin(resp.data?.let { gson().fromJson(it, LoginResp::class.java) })
        }
    }

    override fun loginByWeiXin(req: TencentLoginReq, callback: RespDataCallback<LoginResp>) {
        // The request is sent nested under "req"; Gson includes the fields TencentLoginReq
        // inherits from OpenPlatformUserInfo.
        callData("loginByWeiXin", mapOf("req" to req), LoginResp::class.java, callback, ::saveLogin)
    }

    override fun loginByQQ(req: TencentLoginReq, callback: RespDataCallback<LoginResp>) {
        callData("loginByQQ", mapOf("req" to req), LoginResp::class.java, callback, ::saveLogin)
    }

    /**
     * Exchanges the WeChat authorisation code through the backend; nothing is stored.
     */
    override fun getWeiXinAccessToken(code: String, callback: RespDataCallback<WXAccessToken>) {
        callData("getWeiXinAccessToken", mapOf("code" to code), WXAccessToken::class.java, callback)
    }

    override fun getDouYinAccessToken(authCode: String, callback: RespDataCallback<DouYinAccessToken>) {
        callData("getDouYinAccessToken", mapOf("authCode" to authCode), DouYinAccessToken::class.java, callback)
    }

    /**
     * Only tells the backend; the stored login is not cleared by this method.
     */
    override fun logout() {
        call("logout", emptyMap(), null)
    }

    /**
     * On success nothing is removed locally here; the callback receives only the result.
     */
    override fun deleteAccount(callback: SimpleRespCallback) {
        call("deleteAccount", emptyMap(), callback)
    }

    override fun preLoginCheck(phone: String, callback: RespDataCallback<PreLoginCheckResult>) {
        callData("preLoginCheck", mapOf("phone" to phone), PreLoginCheckResult::class.java, callback)
    }

    /**
     * code may be null; on success the reply's UserInfo goes through saveUserInfo, so it is kept
     * only while a login is stored.
     */
    override fun bindPhone(phone: String, code: String?, callback: SimpleRespCallback) {
        call("bindPhone", mapOf("phone" to phone, "code" to code), callback) { resp ->
            saveUserInfo(resp.data?.let { gson().fromJson(it, UserInfo::class.java) })
        }
    }

    override fun isUserExists(phone: String, callback: SimpleRespCallback) {
        call("isUserExists", mapOf("phone" to phone), callback)
    }

    override fun resetPasswordByCode(phone: String, password: String, code: String, callback: SimpleRespCallback) {
        call("resetPasswordByCode", mapOf("phone" to phone, "password" to password, "code" to code), callback)
    }

    override fun getUserInfo(refresh: Boolean, callback: RespDataCallback<UserInfo>) {
        // ::saveUserInfo applies the fresh data to the stored login before the callback runs.
        callData("getUserInfo", mapOf("refresh" to refresh), UserInfo::class.java, callback, ::saveUserInfo)
    }

    override fun getAppConfig(callback: RespDataCallback<AppConfig>) {
        // Only a non-null config is saved, so a success without data keeps the old config.
        callData("getAppConfig", emptyMap(), AppConfig::class.java, callback) { config ->
            config?.let { AppUtils.saveAppConfig(it) }
        }
    }

    override fun submitFeedback(feedback: Feedback, callback: SimpleRespCallback) {
        call("submitFeedback", mapOf("feedback" to feedback), callback)
    }

    override fun postFormWithEncryptedData(path: String, form: Map<String, CharSequence>, failMsg: String, callback: SimpleRespCallback) {
        // Encryption runs before any request is made.
        val body = try {
            // Values are turned into Strings so the JSON holds plain strings whatever CharSequence
            // the caller passed.
            baseApi.encryptedFormBody(form.mapValues { it.value.toString() })
        } catch (e: Exception) {
            // Any failure here, such as key or IV bytes of an invalid length or bad Base64, is
            // reported at once on the caller's thread with failMsg, not posted to the main thread.
            callback.onResponse(false, BaseApi.CODE_NO_REPLY, failMsg)
            return
        }
        // The path is appended to the base URL as given, so it must start with '/'.
        baseApi.enqueue(path, body) { resp ->
            val msg = if (resp.code == BaseApi.CODE_NO_REPLY || (!resp.success && resp.msg.isBlank())) failMsg else resp.msg
            // Example: a network failure (code -1) shows failMsg, and so does a server failure
            // with a blank msg; a server failure with its own message keeps that message, and a
            // success keeps the server's message.
            callback.onResponse(resp.success, resp.code, msg)
        }
    }

    override fun deleteJPushAlias(userId: String, jpushRegId: String, callback: SimpleRespCallback) {
        call("deleteJPushAlias", mapOf("userId" to userId, "jpushRegId" to jpushRegId), callback)
    }

    override fun getAppGoodsList(callback: RespDataCallback<List<AppGoods>>) {
        // Uses typeOf so each element is decoded as AppGoods.
        callData("getAppGoodsList", emptyMap(), typeOf<List<AppGoods>>(), callback)
    }

    override fun placeOrder(
        payMethod: Int, goodsId: Int, actualGoods: Boolean, num: Int, supportH5Pay: Boolean, forceH5: Boolean,
        useOriginPrice: Boolean, testOnly: Boolean, callback: RespDataCallback<PaymentData>,
    ) {
        // The map keys must match the backend's parameter names, because they become the JSON
        // keys.
        val args = mapOf(
            "payMethod" to payMethod, "goodsId" to goodsId, "actualGoods" to actualGoods, "num" to num,
            "supportH5Pay" to supportH5Pay, "forceH5" to forceH5, "useOriginPrice" to useOriginPrice, "testOnly" to testOnly,
        )
        callData("placeOrder", args, PaymentData::class.java, callback)
    }

    override fun queryOrderStatus(orderId: String, callback: RespDataCallback<String>) {
        // The reply data is a bare JSON string, decoded as String.
        callData("queryOrderStatus", mapOf("orderId" to orderId), String::class.java, callback)
    }

    override fun cancelOrder(orderId: String) {
        // No callback: the result of the cancellation is ignored.
        call("cancelOrder", mapOf("orderId" to orderId), null)
    }

    override fun queryRefundOrder(orderIdOrTradeNo: String, callback: RespDataCallback<RefundOrder>) {
        // The key may be an order id or a trade number; the backend tells them apart.
        callData("queryRefundOrder", mapOf("orderIdOrTradeNo" to orderIdOrTradeNo), RefundOrder::class.java, callback)
    }

    override fun requestRefund(orderId: String, phone: String, reason: String, callback: SimpleRespCallback) {
        call("requestRefund", mapOf("orderId" to orderId, "phone" to phone, "reason" to reason), callback)
    }

    override fun refundOrder(orderId: String, callback: SimpleRespCallback) {
        call("refundOrder", mapOf("orderId" to orderId), callback)
    }

    override fun getMyRefundRequests(callback: RespDataCallback<List<RefundRequest>>) {
        // typeOf keeps the element type, so each entry decodes as RefundRequest.
        callData("getMyRefundRequests", emptyMap(), typeOf<List<RefundRequest>>(), callback)
    }

    override fun getRecommendAppConfig(callback: RespDataCallback<RecommendAppConfig>) {
        callData("getRecommendAppConfig", emptyMap(), RecommendAppConfig::class.java, callback)
    }

    override fun queryClientRefundConfig(callback: RespDataCallback<RefundConfig>) {
        // On success the result is persisted through the hook, but it only merges into an existing
        // config.
        callData("queryClientRefundConfig", emptyMap(), RefundConfig::class.java, callback) { refundConfig ->
            val config = AppUtils.getAppConfig()
            // When no AppConfig has been saved yet, for example before getAppConfig succeeds, the
            // refund config still reaches the caller but is not persisted.
            if (refundConfig != null && config != null) {
                // copy replaces only refundConfig and keeps every other field of the stored
                // config.
                AppUtils.saveAppConfig(config.copy(refundConfig = refundConfig))
            }
        }
    }

    override fun getCouple(callback: RespDataCallback<Couple>) {
        callData("getCouple", emptyMap(), Couple::class.java, callback)
    }

    override fun bindCouple(phone: String, callback: SimpleRespCallback) {
        call("bindCouple", mapOf("phone" to phone), callback)
    }

    override fun replyBindCoupleRequest(requesterUserId: String, agree: Boolean, callback: SimpleRespCallback) {
        call("replyBindCoupleRequest", mapOf("requesterUserId" to requesterUserId, "agree" to agree), callback)
    }

    override fun unbindCouple(coupleId: String, callback: SimpleRespCallback) {
        call("unbindCouple", mapOf("coupleId" to coupleId), callback)
    }

    override fun getUnreadMessages(page: Int, size: Int, callback: RespDataCallback<List<Msg>>) {
        // page and size go to the backend unchanged; nothing is cached here.
        callData("getUnreadMessages", mapOf("page" to page, "size" to size), typeOf<List<Msg>>(), callback)
    }

    override fun markMessageRead(ids: List<Int>, callback: SimpleRespCallback) {
        call("markMessageRead", mapOf("ids" to ids), callback)
    }

    override fun queryUnreadNotifications(page: Int, size: Int, callback: RespDataCallback<MyPage<MyNotification>>) {
        // typeOf keeps both type levels, so the items of MyPage decode as MyNotification.
        callData("queryUnreadNotifications", mapOf("page" to page, "size" to size), typeOf<MyPage<MyNotification>>(), callback)
    }

    override fun markNotificationAsRead(ids: List<Int>, callback: SimpleRespCallback) {
        call("markNotificationAsRead", mapOf("ids" to ids), callback)
    }

    override fun startVibrate(modeIndex: Int, amplitude: Int, callback: SimpleRespCallback) {
        // The backend pushes the mode and amplitude to the partner; the callback reports only
        // whether the request was accepted.
        call("startVibrate", mapOf("modeIndex" to modeIndex, "amplitude" to amplitude), callback)
    }

    override fun stopVibrate(callback: SimpleRespCallback) {
        call("stopVibrate", emptyMap(), callback)
    }

    /**
     * Same request as the callback variant, with the result discarded.
     */
    override fun stopVibrate() {
        call("stopVibrate", emptyMap(), null)
    }

    /**
     * Fire-and-forget status notices for the backend.
     */
    override fun notifyVibrateRunning() {
        call("notifyVibrateRunning", emptyMap(), null)
    }

    override fun notifyVibrateStopped() {
        call("notifyVibrateStopped", emptyMap(), null)
    }
}
