/*
 * Registers Sigmob with the mediation SDK as a custom network. Both methods first check that the
 * Sigmob SDK is present; without it the version is empty and initialization does nothing.
 * initializeADN does not start Sigmob itself. Instead it waits on a pool thread for the GroMore
 * provider's init state for "sigmob" and reports success only when that state is 1.
 */
package org.nordaren.easyads.gm.custom.sigmob

import android.content.Context

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.sigmob.windad.WindAds

import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.gm.GroMoreAdProvider
import org.nordaren.easyads.utils.ThreadPoolUtils

class SigmobInitLoader: MediationCustomInitLoader() {

    override fun getNetworkSdkVersion(): String {
        if (!EasyAds.isADNSdkExists("sigmob")) {
            return ""
        }
        return WindAds.getVersion()
    }

    override fun initializeADN(context: Context?, config: MediationCustomInitConfig?, extraInfo: MutableMap<String, Any>?) {
        if (!EasyAds.isADNSdkExists("sigmob")) {
            return
        }
        // Returns silently when the current provider is not a GroMoreAdProvider, so no success
        // callback follows.
        val provider = EasyAds.adProvider as? GroMoreAdProvider ?: return
        ThreadPoolUtils.execute{
            // Polls every 50 ms while the state is -1, for at most 5 seconds; any other state ends
            // the wait. For example, a state of 0 after 200 ms stops the loop with success false.
            val startTime = System.currentTimeMillis()
            var success = false
            while (true) {
                val time = System.currentTimeMillis() - startTime
                if (time >= 1000 * 5L) {
                    break
                }
                val initState = provider.getInitState("sigmob")
                if (initState == -1) {
                    Thread.sleep(50)
                } else {
                    success = initState == 1
                    break
                }
            }
            // On a failure or a timeout, no callback is made at all.
            if (success) {
                callInitSuccess()
            }
        }
    }


}
