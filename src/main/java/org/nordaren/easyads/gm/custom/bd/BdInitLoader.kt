/*
 * Reports Baidu initialization to GroMore once the Baidu SDK is present and the GroMore provider
 * shows Baidu as initialized. initializeADN polls the provider's init state on a pool thread and
 * calls callInitSuccess only when that state becomes 1.
 */
package org.nordaren.easyads.gm.custom.bd

import android.content.Context
import com.baidu.mobads.sdk.api.AdSettings
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.gm.GroMoreAdProvider
import org.nordaren.easyads.utils.ThreadPoolUtils

class BdInitLoader : MediationCustomInitLoader() {

    override fun getNetworkSdkVersion(): String {
        // Returns an empty string when the Baidu SDK is absent, so AdSettings is never touched in
        // that case.
        if (EasyAds.isADNSdkExists("baidu")) {
            return AdSettings.getSDKVersion()
        }
        return ""
    }

    override fun initializeADN(context: Context?, initConfig: MediationCustomInitConfig?, exInitInfo: MutableMap<String, Any>?) {
        if (!EasyAds.isADNSdkExists("baidu")) return
        val adProvider = EasyAds.getAdProvider()
        // Without a GroMore provider there is no init state to poll, so initialization is never
        // reported.
        if (adProvider !is GroMoreAdProvider) return
        ThreadPoolUtils.execute {
            // Wait up to 5 seconds for the Baidu SDK to report its init state
            val start = System.currentTimeMillis()
            var success = false
            // State -1 is retried every 50 ms for up to 5 s. Any other state ends the wait, and
            // only 1 counts as success.
            while (System.currentTimeMillis() - start < 5000) {
                val initState = adProvider.getInitState("baidu")
                if (initState == -1) {
                    Thread.sleep(50)
                    continue
                }
                success = initState == 1
                break
            }
            // On failure or timeout nothing is reported.
            if (success) {
                callInitSuccess()
            }
        }
    }

}
