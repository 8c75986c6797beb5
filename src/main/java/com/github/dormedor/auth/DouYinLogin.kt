/*
 * Runs Douyin OAuth login in stages. The constructor configures the SDK and records whether that
 * worked. login then sends an authorization request tagged with a fresh random state and
 * subscribes to EventBus. The result arrives from DouYinEntryActivity as a DouYinAuthResult:
 * onAuthResult checks the state and exchanges the auth code for an access token through the MKMP
 * api, and getUserInfo fetches the profile with that token. The profile becomes a DouYinLoginReq
 * passed to callback.onSuccess on the main thread, while failures go through onError.
 */
package com.github.dormedor.auth

import android.app.Activity
import android.content.Intent
import callback.ResponseCallback
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.HttpClient
import cn.wandersnail.http.RequestConfig
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.core.OpenLogService
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.github.dormedor.entity.DouYinAuthResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import converter.StringConverter
import java.util.UUID
import galbedex.lib.MKMP
import galbedex.lib.entity.DouYinAccessToken
import galbedex.lib.entity.DouYinLoginReq
import galbedex.lib.net.callback.RespDataCallback
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Response

/**
 * 抖音登录
 *
 * @param clientKey 开通应用时颁发，对应移动应用平台管理应用的Client Key。
 */
class DouYinLogin(context: Activity, private val clientKey: String) : AbstractLogin(context) {
    /**
     * False when SDK configuration threw; login then fails at once with code -1 instead of calling
     * the SDK.
     */
    private var initSuccess = false
    /**
     * Empty until login sets it; a response whose state differs is rejected as tampered.
     */
    private var state = ""

    init {
        try {
            val douYinOpenConfig: DouYinOpenSDKConfig = DouYinOpenSDKConfig.Builder()
                .context(context)
                .clientKey(clientKey)
                .logService(object : OpenLogService {
                    // Each log level forwards non-null messages to Logger, using TAG when the SDK
                    // passes no tag.
                    override fun d(tag: String?, msg: String?) {
                        if (msg != null) {
                            Logger.d(tag ?: TAG, msg)
                        }
                    }

                    override fun i(tag: String?, msg: String?) {
                        if (msg != null) {
                            Logger.i(tag ?: TAG, msg)
                        }
                    }

                    override fun w(tag: String?, msg: String?) {
                        if (msg != null) {
                            Logger.w(tag ?: TAG, msg)
                        }
                    }

                    override fun e(tag: String?, msg: String?) {
                        if (msg != null) {
                            Logger.e(tag ?: TAG, msg)
                        }
                    }
                })
                .autoStartTracker(true)
                .build()
            // initSuccess is set only after this returns, so a throw here leaves it false and is
            // only logged.
            DouYinOpenApiFactory.initConfig(douYinOpenConfig)
            initSuccess = true
        } catch (t: Throwable) {
            Logger.e(TAG, "抖音SDK初始化失败", t)
        }
    }

    public override fun loginType(): String {
        return TYPE_DOUYIN
    }

    public override fun login(activity: Activity, callback: LoginCallback) {
        super.login(activity, callback)
        if (!initSuccess) {
            onError(-1, "抖音SDK初始化失败")
            return
        }
        val douYinOpenApi: DouYinOpenApi = DouYinOpenApiFactory.create(activity)
        // Each login gets a new value, so a response to an earlier request fails the state check.
        state = UUID.randomUUID().toString()
        val req = Authorization.Request()
        req.state = state
        req.scope = "user_info"
        // The SDK returns to this entry activity by class name, so the string must match
        // DouYinEntryActivity's full name; moving or renaming that class without updating this
        // string stops results arriving.
        req.callerLocalEntry = "com.github.dormedor.DouYinEntryActivity"
        val result: Boolean = douYinOpenApi.authorize(req)
        if (result) {
            // Registration happens only after the request is sent, and the isRegistered guard
            // avoids the error EventBus raises when the same subscriber registers twice, as
            // happens when login is called again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            onError(-1, "拉起抖音授权失败")
        }
    }

    /**
     * Empty because the Douyin result arrives through EventBus, not through an activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    @Subscribe
    fun onAuthResult(result: DouYinAuthResult) {
        // Unregistering first means only one result is handled per login call.
        EventBus.getDefault().unregister(this)
        if (result.resp.isSuccess) {
            if (state == result.resp.state) {
                // A null or empty auth code is reported as an error rather than sent for exchange.
                if (result.resp.authCode != null && result.resp.authCode!!.isNotEmpty()) {
                    MKMP.getInstance().api()
                        .getDouYinAccessToken(result.resp.authCode!!, object : RespDataCallback<DouYinAccessToken?> {
                            override fun onResponse(
                                success: Boolean,
                                code: Int,
                                msg: String,
                                data: DouYinAccessToken?
                            ) {
                                // A null token ends the login with the server message appended,
                                // regardless of the success flag.
                                if (data != null) {
                                    getUserInfo(data)
                                } else {
                                    onError(-1, "登录失败：AccessToken获取失败，$msg")
                                }
                            }
                        })
                } else {
                    onError(-1, "登录失败：随机码获取失败")
                }
            } else {
                onError(-1, "授权被篡改")
            }
        } else if (result.resp.isCancel) {
            onCancel()
        } else {
            onError(result.resp.errorCode, result.resp.errorMsg)
        }
    }

    public override fun destroy() {
        super.destroy()
        // Also stops a pending auth result from reaching onAuthResult after the callback is
        // cleared.
        EventBus.getDefault().unregister(this)
    }

    private fun getUserInfo(token: DouYinAccessToken) {
        val config: RequestConfig = RequestConfig()
        config.timeout = 5
        HttpClient.getInstance()
            .url("https://open.douyin.com/oauth/userinfo/")
            .config(config)
            .converter(StringConverter())
            .params(mapOf(Pair("access_token", token.accessToken), Pair("open_id", token.openId)))
            .enqueue(object : ResponseCallback<String?>() {
                override fun onResponse(response: Response<ResponseBody?>, successBody: String?, errorBody: String?) {
                    if (response.isSuccessful) {
                        if (successBody != null && successBody.isNotEmpty()) {
                            Logger.d(TAG, "抖音登录用户信息，successBody = " + successBody)
                            // The profile is expected inside a top-level data object, which also
                            // holds error_code and description.
                            val json: JsonObject = JsonParser.parseString(successBody).getAsJsonObject()["data"].getAsJsonObject()
                            // error_code 0 means success; any other value reports description, so
                            // a missing description yields the message 登录失败：null.
                            if (json["error_code"].getAsInt() == 0) {
                                val req: DouYinLoginReq = DouYinLoginReq()
                                req.setClientKey(clientKey)
                                req.openId = json["open_id"]?.asString
                                req.unionId =
                                    if (json["union_id"] != null) json["union_id"].asString else null
                                try {
                                    // Optional fields are read inside this try. Blank strings
                                    // become null, so a nickname of "  " is dropped. If a read
                                    // throws, the later fields stay unset but success is still
                                    // reported.
                                    req.figureUrl =
                                        if (json["avatar"] != null) json["avatar"].asString else null
                                    if (req.figureUrl != null && req.figureUrl!!.isBlank()) {
                                        req.figureUrl = null
                                    }
                                    req.nickname =
                                        if (json["nickname"] != null) json["nickname"].asString else null
                                    if (req.nickname != null && req.nickname!!.isBlank()) {
                                        req.nickname = null
                                    }
                                    req.province =
                                        if (json["province"] != null) json["province"].asString else null
                                    if (req.province != null && req.province!!.isBlank()) {
                                        req.province = null
                                    }
                                    req.city =
                                        if (json["city"] != null) json["city"].asString else null
                                    if (req.city != null && req.city!!.isBlank()) {
                                        req.city = null
                                    }
                                    if (json["gender"] != null) {
                                        req.sex = json["gender"].asInt
                                    }
                                } catch (ignore: Throwable) {
                                }
                                // Posted on the main thread like the AbstractLogin outcomes, and
                                // nothing is posted if destroy already cleared the callback.
                                callback?.let {
                                    mainHandler.post { it.onSuccess(loginType(), req) }
                                }
                            } else {
                                onError(-1, "登录失败：" + if (json["description"] != null) json["description"].asString else null)
                            }
                        } else {
                            // An empty body on a successful HTTP status counts as a failure, with
                            // the HTTP message as detail.
                            onError(-1, "登录失败：" + response.message())
                        }
                    } else {
                        onError(-1, "登录失败：" + response.message())
                    }
                }

                override fun onError(throwable: Throwable) {
                    // The throwable itself is not passed on; only code -1 and a fixed message are
                    // reported.
                    onError(-1, "用户信息获取失败")
                }
            })
    }

    companion object {
        private const val TAG = "DouYinLogin"
    }
}
