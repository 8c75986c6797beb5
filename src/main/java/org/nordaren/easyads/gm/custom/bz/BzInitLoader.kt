/*
 * Connects beizi SDK initialisation to the mediation framework's custom init hooks. Both methods
 * first check that the beizi SDK is present. initializeADN then polls the GroMore provider's init
 * state for beizi on a worker thread and calls callInitSuccess only if that state becomes 1 within
 * five seconds.
 */
package org.nordaren.easyads.gm.custom.bz

import android.content.Context

import com.beizi.fusion.BeiZis
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig

import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.gm.GroMoreAdProvider
import org.nordaren.easyads.utils.ThreadPoolUtils

class BzInitLoader : MediationCustomInitLoader() {

    /**
     * Returns an empty string when the beizi SDK is absent.
     */
    override fun getNetworkSdkVersion(): String {
        return if (EasyAds.isADNSdkExists("beizi")) {
            BeiZis.getSdkVersion()
        } else {
            ""
        }
    }


    override fun initializeADN(
        context: Context?,
        config: MediationCustomInitConfig?,
        extra: MutableMap<String, Any>?
    ) {
        if (!EasyAds.isADNSdkExists("beizi")) {
            return
        }
        // Returns silently, with no callback, when the current provider is not a
        // GroMoreAdProvider.
        val adProvider = EasyAds.getAdProvider() as? GroMoreAdProvider ?: return
        ThreadPoolUtils.execute {
            val startTime = System.currentTimeMillis()
            var result = false
            // Poll the provider's init state for up to 5 seconds
            while (System.currentTimeMillis() - startTime < 5000) {
                val initState = adProvider.getInitState("beizi")
                // -1 keeps the loop polling; any other value ends it, and only 1 counts as
                // success. A timeout leaves result false, so no callback is made.
                if (initState != -1) {
                    result = initState == 1
                    break
                }
                Thread.sleep(50)
            }
            if (result) {
                callInitSuccess()
            }
        }
    }
}
