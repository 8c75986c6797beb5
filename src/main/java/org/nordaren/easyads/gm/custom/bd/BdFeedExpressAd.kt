/*
 * Wraps one loaded express response as a native ad flagged as express, so the mediation layer
 * shows the view supplied by the Baidu SDK and drives rendering and teardown through it on the UI
 * thread.
 */
package org.nordaren.easyads.gm.custom.bd

import android.content.Context
import android.view.View
import com.baidu.mobads.sdk.api.ExpressResponse
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import org.nordaren.easyads.utils.ThreadPoolUtils
import org.nordaren.easyads.utils.UiUtils

/**
 * 百度信息流模板广告
 */
class BdFeedExpressAd(
    private val context: Context,
    private val response: ExpressResponse
) :
    MediationCustomNativeAd() {
    init {
        isExpressAd = true
    }

    override fun getExpressView(): View? {
        return response.expressAdView
    }

    override fun onDestroy() {
        ThreadPoolUtils.runOnUiThread { expressView?.let { UiUtils.removeFromContainer(it) } }
    }

    override fun render() {
        // Rendering is posted to the UI thread and its exceptions are swallowed, so the render
        // outcome reaches the mediation layer only through the listener the loader registers.
        ThreadPoolUtils.postOnUiThread {
            try {
                response.render()
            } catch (_: Exception) {
            }
        }
    }

    override fun hasDislike(): Boolean {
        return true
    }
}
