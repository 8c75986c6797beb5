/*
 * Wraps an already-rendered ad View as an express native ad for the mediation layer: construction
 * marks it express, and render reports success at once, sized match-parent wide by wrap-content
 * high.
 */
package org.nordaren.easyads.gm.custom.bz

import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd

class BzFeedExpressAd(
    private val adView: View
) : MediationCustomNativeAd() {

    init {
        isExpressAd = true
    }

    override fun getExpressView(): View {
        return adView
    }

    override fun render() {
        callRenderSuccess(
            ViewGroup.LayoutParams.MATCH_PARENT.toFloat(),
            ViewGroup.LayoutParams.WRAP_CONTENT.toFloat()
        )
    }

}
