/*
 * Receives WeChat SDK callbacks and relays their results over the default EventBus. onCreate
 * resolves an app id, creates the IWXAPI and hands it the launch intent, and the SDK then calls
 * onReq or onResp on this activity. onNewIntent hands over intents delivered to an existing
 * instance. onResp posts a pay or auth result, then finishes the activity.
 */
package com.github.dormedor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.wandersnail.commons.util.Logger
import com.github.dormedor.entity.WXAuthResult
import com.github.dormedor.entity.WXPayResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus

open class DefaultWXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Stays null when no app id is found, and then no intent is handed to the SDK.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var appId: String? = null
        // The default wxAppId() already reads the app config, so this fallback matters only when
        // an override returns blank; for example, an appId() of "" falls back to the configured
        // id.
        if (wxAppId()?.isNotBlank() == true) {
            appId = wxAppId()
        } else {
            appId = AppUtils.getAppConfig()?.wxAppId
        }
        if (!appId.isNullOrBlank()) {
            api = WXAPIFactory.createWXAPI(this, appId)
            api!!.handleIntent(intent, this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent() in step with the intent just handled.
        setIntent(intent)
        if (api != null) api!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
        Logger.d(TAG, "onPayReq, errCode = " + baseReq?.getType())
    }

    override fun onResp(resp: BaseResp?) {
        Logger.d(
            TAG,
            "onResp, errCode = " + (if (resp != null) resp.errCode else "null") + "，errMsg = " + (if (resp != null) resp.errStr else "null") + "，openId = " + (if (resp != null) resp.openId else "null") + "，type = " + (if (resp != null) resp.getType() else "null") + "，transaction = " + (if (resp != null) resp.transaction else "null")
        )
        if (resp != null) {
            // Every non-pay response is posted as a WXAuthResult that carries the whole response.
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                EventBus.getDefault().post(WXPayResult(resp.errCode))
            } else {
                EventBus.getDefault().post(WXAuthResult(resp))
            }
        }
        // Runs even when resp is null, so the activity closes after every response.
        finish()
    }

    open fun wxAppId(): String? {
        return AppUtils.getAppConfig()?.wxAppId
    }

    companion object {
        private const val TAG = "BaseWXEntryActivity"
    }
}
