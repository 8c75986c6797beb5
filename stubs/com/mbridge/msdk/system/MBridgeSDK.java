// Stand-in for the Mintegral ad SDK's MBridgeSDK (not served here): init reports success.
package com.mbridge.msdk.system;

import adstandin.Placeholder;
import android.content.Context;
import com.mbridge.msdk.out.SDKInitStatusListener;
import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setConsentStatus(Context context, int status) {
    }

    public void setDoNotTrackStatus(Context context, boolean doNotTrack) {
    }

    /**
     * Success is reported on every call, whatever the map holds; the real SDK can answer through
     * onInitFail.
     */
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        Placeholder.post(listener::onInitSuccess);
    }
}
