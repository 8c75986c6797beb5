// Stand-in for the Mintegral ad SDK's MBridgeSDKFactory (not served here).
package com.mbridge.msdk.out;

import com.mbridge.msdk.system.MBridgeSDK;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
