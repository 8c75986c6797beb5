/*
 * Runs a QQ sign-in through the Tencent SDK and hands the result to the login callback as a
 * TencentLoginReq. The SDK instance is created in the constructor, and initSuccess blocks login
 * and result handling if that fails. login opens authorization, and onActivityResult passes the
 * returned result to loginListener, so login must be called first. A successful sign-in stores the
 * token and openid on the shared tencent instance, then fetches the user profile. A worker thread
 * then checks the avatar, builds the request and looks up the union id: a blocking HTTP call
 * first, then the SDK, then an async HTTP call.
 */
package com.github.dormedor.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import callback.ResponseCallback
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.RequestConfig
import cn.wandersnail.http.HttpClient
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.connect.UnionInfo
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import converter.StringConverter
import kotlin.concurrent.thread
import galbedex.lib.entity.TencentLoginReq
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.net.HttpURLConnection
import java.net.URL

/**
 * appId is used to create the SDK instance and is later copied into clientId of every login
 * request.
 */
class QQLogin(context: Context, private val appId: String) : AbstractLogin(context) {

    /**
     * Stays null if createInstance throws, so every use below goes through a safe call.
     */
    private var tencent: Tencent? = null

    /**
     * Set only after both SDK calls return without throwing; login and onActivityResult read it
     * before doing anything.
     */
    private var initSuccess = false

    init {
        try {
            // The file provider authority is the app's package name followed by ".MyFileProvider".
            tencent = Tencent.createInstance(appId, context.applicationContext, "${context.packageName}.MyFileProvider")
            Tencent.setIsPermissionGranted(true)
            initSuccess = true
        } catch (e: Throwable) {
            Logger.e("QQLogin", "QQ登录授权SDK初始化失败", e)
        }
    }

    /**
     * The same listener is given to tencent.login and to Tencent.onActivityResultData, so
     * authorization results from either route end up in onComplete.
     */
    private val loginListener = object : IUiListener {
        override fun onCancel() {
            this@QQLogin.onCancel()
        }

        override fun onComplete(response: Any?) {
            if (response == null) {
                Logger.e("QQLogin", "登录失败：response为空")
                onError(-1, "登录失败")
            } else {
                // The response can be a JSON string or an already parsed JSONObject.
                val jsonResponse = if (response is String) JSONObject(response) else response as JSONObject
                val openId = jsonResponse.optString("openid")
                val expires = jsonResponse.optString("expires_in")
                val accessToken = jsonResponse.optString("access_token")
                // All three fields must be non-empty. For example, an openid with an empty
                // expires_in still ends in onError(-1).
                if (openId.isNotEmpty() && expires.isNotEmpty() && accessToken.isNotEmpty()) {
                    // The token and openid go on the tencent instance before getUserInfo, because
                    // UserInfo and UnionInfo read it through qqToken.
                    tencent?.setAccessToken(accessToken, expires)
                    tencent?.openId = openId
                    getUserInfo(context)
                } else {
                    Logger.e("QQLogin", "登录失败：openid等为空")
                    onError(-1, "登录失败")
                }
            }
        }

        override fun onError(error: UiError?) {
            this@QQLogin.onError(error!!.errorCode, error.errorDetail)
        }

        override fun onWarning(code: Int) {

        }
    }

    /**
     * Last-resort union id lookup, run asynchronously. The callback gets null on a transport
     * error, a blank body, a parse failure, or a missing "unionid" key, where get returns null.
     */
    private fun getUnionIdByHttp(callback: (String?) -> Unit) {
        val url = "https://graph.qq.com/oauth2.0/me?access_token=${tencent?.accessToken}&unionid=1&fmt=json"
        // timeout = 5 is passed to the request config as given; the response body is read as a plain
        // string.
        HttpClient.getInstance().url(url).config(RequestConfig().apply {
            timeout = 5
        }).converter(StringConverter()).enqueue(object : ResponseCallback<String?>() {

            override fun onError(t: Throwable) {
                Logger.e("QQLogin", "获取unionid失败 = ${t.message}")
                callback(null)
            }

            override fun onResponse(response: Response<ResponseBody>, result: String?, error: String?) {
                if (!result.isNullOrBlank()) {
                    try {
                        val jsonObject = JsonParser.parseString(result).asJsonObject
                        val unionId = jsonObject.get("unionid")
                        callback(unionId?.asString)
                    } catch (e: Throwable) {
                        callback(null)
                    }
                } else {
                    callback(null)
                }
            }
        })
    }

    private fun getUnionIdBySdk(context: Context, callback: (String?) -> Unit) {
        // First union id source tried. Only a complete response carrying "unionid" produces a
        // non-null value.
        UnionInfo(context, tencent?.qqToken).getUnionId(object : IUiListener {
            override fun onComplete(response: Any?) {
                // An empty or non-JSON response ends in the catch, so the callback gets null.
                try {
                    val jsonResponse = if (response is String) JSONObject(response) else response as JSONObject
                    Logger.d("QQLogin", "QQ授权获取到unionid = ${Gson().toJson(jsonResponse)}")
                    callback(jsonResponse.getString("unionid"))
                } catch (e: Exception) {
                    callback(null)
                }
            }

            override fun onError(e: UiError?) {
                Logger.e("QQLogin", "获取unionid失败 = ${e?.errorDetail}")
                callback(null)
            }

            // Cancel and warning end the request like an error, so the union id is asked by HTTP.
            override fun onCancel() {
                callback(null)
            }

            override fun onWarning(type: Int) {
                callback(null)
            }
        })
    }

    private fun getUserInfo(context: Context) {
        // Fetches the profile with the token stored by loginListener. Errors and cancels go to the
        // same base-class handlers as login failures.
        UserInfo(context, tencent?.qqToken).getUserInfo(object : IUiListener {
            override fun onCancel() {
                this@QQLogin.onCancel()
            }

            override fun onComplete(response: Any?) {
                if (response == null) {
                    Logger.e("QQLogin", "获取用户信息失败：response为空")
                    onError(-1, "获取用户信息失败")
                } else {
                    val jsonResponse = if (response is String) JSONObject(response) else response as JSONObject
                    Logger.d("QQLogin", "QQ授权获取到用户信息 = ${Gson().toJson(jsonResponse)}")
                    // figureurl_qq_2 is the preferred avatar, and figureurl is used when the first
                    // one can't be used.
                    val headUrl = jsonResponse.optString("figureurl_qq_2") // 头像地址
                    val fallbackHeadUrl = jsonResponse.optString("figureurl") // 头像地址
                    // Runs on a new thread because both the avatar check and the synchronous
                    // request in handlerUserInfo block. As a result, onSuccess is also called off
                    // the thread that started the login.
                    thread {
                        // For example, a non-empty figureurl_qq_2 that answers 404 or throws while
                        // connecting falls back to figureurl. Only a 200 keeps it.
                        if (headUrl.isEmpty()) {
                            handlerUserInfo(jsonResponse, fallbackHeadUrl)
                        } else {
                            try {
                                val url = URL(headUrl)
                                val conn = url.openConnection() as HttpURLConnection
                                // Reading responseCode sends the request. The body is never read
                                // before disconnecting.
                                val code = conn.responseCode
                                conn.disconnect()
                                if (code == 200) {
                                    handlerUserInfo(jsonResponse, headUrl)
                                } else {
                                    handlerUserInfo(jsonResponse, fallbackHeadUrl)
                                }
                            } catch (e: Exception) {
                                handlerUserInfo(jsonResponse, fallbackHeadUrl)
                            }
                        }
                    }
                }
            }

            override fun onError(error: UiError?) {
                this@QQLogin.onError(error!!.errorCode, error.errorDetail)
            }

            override fun onWarning(code: Int) {

            }
        })
    }

    /**
     * Turns the profile JSON into a TencentLoginReq and then resolves the union id. It must run
     * off the main thread because of the execute() call below.
     */
    private fun handlerUserInfo(jsonResponse: JSONObject, headUrl: String) {
        val data = TencentLoginReq()
        data.apply {
            city = jsonResponse.optString("city")
            province = jsonResponse.optString("province")
            val gender = jsonResponse.optString("gender")
            // Any gender value other than these two leaves sex unchanged.
            if (gender == "男") {
                sex = 1
            } else if (gender == "女") {
                sex = 2
            }
            nickname = jsonResponse.optString("nickname")
            figureUrl = headUrl
            // Reads the openid that loginListener stored on the SDK instance.
            openId = tencent?.openId
            clientId = appId
        }
        // 通过QQ授权接口直接获取试试有没有unionid
        val url = "https://graph.qq.com/oauth2.0/me?access_token=${tencent?.accessToken}&unionid=1&fmt=json"
        // This request blocks the calling thread via execute(); it only pre-fills the union id on data,
        // and onAuthSuccess overwrites it later with whatever the SDK or the async request
        // returns, including null.
        val httpResult = HttpClient.getInstance().url(url).config(RequestConfig().apply {
            timeout = 5
        }).converter(StringConverter()).execute()
        // A blank or unparsable body leaves the union id unset here.
        val result = httpResult.body
        if (!result.isNullOrBlank()) {
            try {
                val jsonObject = JsonParser.parseString(result).asJsonObject
                val unionId = jsonObject.get("unionid")
                data.setUnionId(unionId?.asString)
            } catch (e: Throwable) {
            }
        }
        // 先通过SDK获取unionid，获取不到再通过接口获取
        getUnionIdBySdk(context) { unionId ->
            if (unionId != null) {
                onAuthSuccess(data, unionId)
            } else {
                // Whatever this returns, including null, goes to onAuthSuccess, so each path
                // through the lookup reports success exactly once.
                getUnionIdByHttp {
                    onAuthSuccess(data, it)
                }
            }
        }
    }

    private fun onAuthSuccess(data: TencentLoginReq, unionId: String?) {
        // Overwrites any union id filled in by the synchronous request.
        data.setUnionId(unionId)
        Logger.d("QQLogin", "QQ授权处理后用户信息 = ${Gson().toJson(data)}")
        // If no callback is set, nothing is reported. loginType supplies the "qq" tag.
        callback?.onSuccess(loginType(), data)
    }

    override fun login(activity: Activity, callback: LoginCallback) {
        // The base login runs before the init check, so an init failure is still reported through
        // onError after the base class has been given the activity and callback.
        super.login(activity, callback)
        if (!initSuccess) {
            onError(-1, "QQ登录授权SDK初始化失败")
            return
        }
        // Requests the "get_user_info" scope, which the later UserInfo call depends on.
        tencent?.login(activity, "get_user_info", loginListener)
    }

    fun logout() {
        // Does nothing if the SDK instance was never created.
        tencent?.logout(context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!initSuccess) {
            return
        }
        // QQ授权回调的请求码
        if (requestCode == 10102 || requestCode == 11101) {
            // Only these two request codes are forwarded, and all other activity results are
            // ignored. Forwarding to loginListener sends the result down the same onComplete path.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }
    }

    override fun loginType(): String {
        // This tag goes with every successful result sent to the callback.
        return "qq"
    }
}
