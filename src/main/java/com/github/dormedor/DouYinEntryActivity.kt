/*
 * Receives Douyin SDK callbacks. onCreate creates the API and passes it the launch intent, and the
 * SDK then calls onResp or onErrorIntent. An authorization response is cast to
 * Authorization.Response and posted on the default EventBus, where DouYinLogin.onAuthResult
 * consumes it, and the activity then finishes. An unusable intent finishes the activity without
 * posting anything.
 */
package com.github.dormedor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.github.dormedor.entity.DouYinAuthResult
import org.greenrobot.eventbus.EventBus

/**
 * 抖音授权回调
 */
class DouYinEntryActivity : Activity(), IApiEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = DouYinOpenApiFactory.create(this)
        api.handleIntent(intent, this)
    }

    public override fun onErrorIntent(intent: Intent?) {
        finish()
    }

    public override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            // 2：授权回调
            if (resp.type == 2) {
                EventBus.getDefault().post(DouYinAuthResult(resp as Authorization.Response))
                finish()
            }
        }
    }
}
