/*
 * Runs the WeChat sign-in flow from app launch to profile delivery. The constructor creates and
 * registers the SDK handle. login sends a SendAuth request tagged with a random state and
 * subscribes to EventBus. onAuthResult receives the WXAuthResult, checks the state, swaps the code
 * for an access token through MKMP, and calls getUserInfo. getUserInfo fetches the profile, builds
 * a TencentLoginReq and posts it to the callback. Every failure goes to onError and every
 * cancellation to onCancel, so login must run before a result can be matched against state.
 */
package com.github.dormedor.auth

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.RequestConfig
import cn.wandersnail.http.HttpClient

import com.github.dormedor.DefaultWXEntryActivity
import com.github.dormedor.entity.WXAuthResult
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import callback.ResponseCallback
import converter.StringConverter

import java.util.UUID

import galbedex.lib.MKMP
import galbedex.lib.entity.TencentLoginReq
import galbedex.lib.entity.WXAccessToken
import galbedex.lib.net.callback.RespDataCallback

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Response

/**
 * 微信登录适配
 */
internal class WXLogin(context: Context, private val appId: String) : AbstractLogin(context) {
    /**
     * Stays null if initialisation throws; login dereferences it with !! only after checking
     * initSuccess.
     */
    private var api: IWXAPI? = null
    /**
     * Empty until login sets it; each incoming auth response is compared against it.
     */
    private var state = ""
    private var initSuccess = false

    /**
     * Any Throwable from creation or registration leaves initSuccess false, so login reports an
     * error instead of crashing.
     */
    init {
        try {
            api = WXAPIFactory.createWXAPI(context, appId)
            api?.registerApp(appId)
            initSuccess = true
        } catch (e: Throwable) {
            Logger.e("WeiXinLogin", "微信SDK初始化失败", e)
        }
    }

    private fun getUserInfo(data: WXAccessToken) {
        // The token and openId go into the query unencoded.
        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=${data.accessToken}&openid=${data.openId}"
        val config = RequestConfig().apply { timeout = 5 }
        HttpClient.getInstance().url(url).converter(StringConverter()).config(config)
            .enqueue(object : ResponseCallback<String?>() {
                override fun onError(t: Throwable) {
                    this@WXLogin.onError(-1, "用户信息获取失败")
                }

                override fun onResponse(response: Response<ResponseBody?>, body: String?, extra: String?) {
                    if (response.isSuccessful) {
                        if (body?.isNotBlank() == true) {
                            val json = JsonParser.parseString(body).asJsonObject
                            val req = TencentLoginReq().also {
                                it.clientId = appId
                                it.openId = data.openId
                                // The unionId from the token response wins; the profile's
                                // "unionid" is used only when that one is null or blank.
                                it.unionId = if (data.unionId.isNullOrBlank()) {
                                    json.get("unionid")?.asString
                                } else {
                                    data.unionId
                                }
                                it.city = json.get("city")?.asString
                                it.province = json.get("province")?.asString
                                it.figureUrl = json.get("headimgurl")?.asString
                                it.nickname = json.get("nickname")?.asString
                                it.sex = json.get("sex")?.asInt
                            }
                            // The result is posted through mainHandler so the callback runs on
                            // that handler's thread; if no callback is set, the built request is
                            // dropped.
                            this@WXLogin.callback?.let { cb ->
                                mainHandler.post {
                                    cb.onSuccess(loginType(), req)
                                }
                            }
                        } else {
                            // A successful HTTP status with an empty or blank body is still
                            // treated as a failed login.
                            this@WXLogin.onError(-1, "登录失败：${response.message()}")
                        }
                    } else {
                        this@WXLogin.onError(-1, "登录失败：${response.message()}")
                    }
                }
            })
    }

    override fun destroy() {
        super.destroy()
        // Unsubscribes so a destroyed instance no longer receives auth results.
        EventBus.getDefault().unregister(this)
    }

    override fun login(activity: Activity, callback: LoginCallback) {
        super.login(activity, callback)
        if (!initSuccess) {
            onError(-1, "微信SDK初始化失败")
            return
        }
        if (api!!.isWXAppInstalled) {
            // A fresh UUID per attempt makes a response from an earlier attempt fail the state
            // comparison in onAuthResult.
            state = UUID.randomUUID().toString()
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = state
            try {
                // Probes for the app's own WXEntryActivity; if the class is missing, the options
                // redirect the SDK's reply to DefaultWXEntryActivity.
                Class.forName("${activity.packageName}.wxapi.WXEntryActivity")
            } catch (e: Throwable) {
                val className = DefaultWXEntryActivity::class.java.name
                Logger.e("WeiXinLogin", "未配置${activity.packageName}.wxapi.WXEntryActivity，使用$className")
                val options = SendAuth.Options()
                options.callbackFlags = 0
                options.callbackClassName = DefaultWXEntryActivity::class.java.name
                req.options = options
            }
            val result = api!!.sendReq(req)
            if (result) {
                // Subscribes only after the request was sent; the isRegistered check stops
                // EventBus from rejecting a second registration on a repeated login.
                if (!EventBus.getDefault().isRegistered(this@WXLogin)) {
                    EventBus.getDefault().register(this@WXLogin)
                }
            } else {
                onError(-1, "拉起微信授权失败")
            }
        } else {
            onError(-1, "微信未安装")
        }
    }

    @Subscribe
    fun onAuthResult(result: WXAuthResult) {
        // Unsubscribes before handling, so one sent request yields at most one processed result.
        EventBus.getDefault().unregister(this)
        when(result.resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                val r = result.resp as SendAuth.Resp
                // A mismatched state means the response did not come from this attempt, so the
                // code is never exchanged.
                if (state == r.state) {
                    if (!r.code.isNullOrBlank()) {
                        val api = MKMP.instance.api()
                        api.getWeiXinAccessToken(r.code, object : RespDataCallback<WXAccessToken> {
                            override fun onResponse(success: Boolean, code: Int, msg: String, data: WXAccessToken?) {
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
            }
            // Both user cancel and denied authorisation end in onCancel and differ only in the log
            // message.
            BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                onCancel()
                if (result.resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    Logger.e("WeiXinLogin", "登录取消，认证被用户否决")
                } else {
                    Logger.e("WeiXinLogin", "登录授权被用户取消")
                }
            }
            // Other unknown error codes fall through to the generic failure, passing the SDK's
            // errCode through.
            BaseResp.ErrCode.ERR_UNSUPPORT -> onError(result.resp.errCode, "您的版本不支持微信登录")
            else -> onError(result.resp.errCode, "登录失败")
        }
    }

    override fun loginType() = "weixin"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
}
