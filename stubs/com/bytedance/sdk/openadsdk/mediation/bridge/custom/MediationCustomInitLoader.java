// Stand-in for GroMore's custom-network init class MediationCustomInitLoader (Pangle mediation, not
// served here): GroMore calls initializeADN once per network and loads its ads after callInitSuccess.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import java.util.Map;

public abstract class MediationCustomInitLoader {
    volatile boolean bridgeInitDone;

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    public final void callInitSuccess() {
        bridgeInitDone = true;
    }
}
