/*
 * Declares the backend as callback-style methods grouped by area. None of them returns a result: a
 * reply with data goes to a RespDataCallback and one without goes to a SimpleRespCallback. Methods
 * with no callback parameter, other than gson, send the request and ignore the reply. In ApiImpl
 * each method becomes a POST to /api/<method name> with its parameters as JSON keys, so renaming a
 * method or a parameter changes the request on the wire.
 */
package galbedex.lib.net

import com.google.gson.Gson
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
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.SimpleRespCallback

/**
 * The backend calls of the library (MKMP.api()). Implemented by [galbedex.lib.net.impl.ApiImpl];
 * callbacks arrive on the main thread.
 */
interface Api {
    /**
     * The Gson the transport uses, so data can be decoded the same way outside these calls.
     */
    fun gson(): Gson

    // account
    fun loginByPassword(phone: String, password: String, callback: RespDataCallback<LoginResp>)
    /**
     * Authenticates with the stored token; the returned login is stored, not handed to the caller.
     */
    fun loginByToken(callback: SimpleRespCallback)
    fun loginByWeiXin(req: TencentLoginReq, callback: RespDataCallback<LoginResp>)
    fun loginByQQ(req: TencentLoginReq, callback: RespDataCallback<LoginResp>)
    fun getWeiXinAccessToken(code: String, callback: RespDataCallback<WXAccessToken>)
    fun getDouYinAccessToken(authCode: String, callback: RespDataCallback<DouYinAccessToken>)
    /**
     * No callback: the reply is ignored, and ApiImpl does not clear the stored login here.
     */
    fun logout()
    fun deleteAccount(callback: SimpleRespCallback)
    fun preLoginCheck(phone: String, callback: RespDataCallback<PreLoginCheckResult>)
    fun bindPhone(phone: String, code: String?, callback: SimpleRespCallback)
    fun isUserExists(phone: String, callback: SimpleRespCallback)
    fun resetPasswordByCode(phone: String, password: String, code: String, callback: SimpleRespCallback)
    /**
     * refresh is sent as is; the returned UserInfo replaces the stored one only while a login is
     * stored.
     */
    fun getUserInfo(refresh: Boolean, callback: RespDataCallback<UserInfo>)

    // app
    fun getAppConfig(callback: RespDataCallback<AppConfig>)
    fun submitFeedback(feedback: Feedback, callback: SimpleRespCallback)
    /**
     * path is appended to the base URL rather than placed under /api/; failMsg replaces the
     * message when there is no reply or a failure message is blank.
     */
    fun postFormWithEncryptedData(path: String, form: Map<String, CharSequence>, failMsg: String, callback: SimpleRespCallback)
    fun deleteJPushAlias(userId: String, jpushRegId: String, callback: SimpleRespCallback)

    // pay
    fun getAppGoodsList(callback: RespDataCallback<List<AppGoods>>)
    /**
     * Every flag is sent as given; the reply is the PaymentData for the chosen payMethod.
     */
    fun placeOrder(
        payMethod: Int, goodsId: Int, actualGoods: Boolean, num: Int, supportH5Pay: Boolean, forceH5: Boolean,
        useOriginPrice: Boolean, testOnly: Boolean, callback: RespDataCallback<PaymentData>,
    )
    fun queryOrderStatus(orderId: String, callback: RespDataCallback<String>)
    fun cancelOrder(orderId: String)
    /**
     * On success the result is merged into the stored AppConfig, but only when one is already
     * stored.
     */
    fun queryClientRefundConfig(callback: RespDataCallback<RefundConfig>)

    // refund self-service
    fun queryRefundOrder(orderIdOrTradeNo: String, callback: RespDataCallback<RefundOrder>)
    fun requestRefund(orderId: String, phone: String, reason: String, callback: SimpleRespCallback)
    fun refundOrder(orderId: String, callback: SimpleRespCallback)
    fun getMyRefundRequests(callback: RespDataCallback<List<RefundRequest>>)

    // recommended apps
    fun getRecommendAppConfig(callback: RespDataCallback<RecommendAppConfig>)

    // couple and messages
    fun getCouple(callback: RespDataCallback<Couple>)
    fun bindCouple(phone: String, callback: SimpleRespCallback)
    fun replyBindCoupleRequest(requesterUserId: String, agree: Boolean, callback: SimpleRespCallback)
    fun unbindCouple(coupleId: String, callback: SimpleRespCallback)
    fun getUnreadMessages(page: Int, size: Int, callback: RespDataCallback<List<Msg>>)
    fun markMessageRead(ids: List<Int>, callback: SimpleRespCallback)
    fun queryUnreadNotifications(page: Int, size: Int, callback: RespDataCallback<MyPage<MyNotification>>)
    fun markNotificationAsRead(ids: List<Int>, callback: SimpleRespCallback)

    // remote vibration (the backend pushes to the partner)
    fun startVibrate(modeIndex: Int, amplitude: Int, callback: SimpleRespCallback)
    fun stopVibrate(callback: SimpleRespCallback)
    /**
     * Sends the same request as stopVibrate(callback) and ignores the result.
     */
    fun stopVibrate()
    fun notifyVibrateRunning()
    fun notifyVibrateStopped()
}
