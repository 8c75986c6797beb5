// Stand-in for the Mintegral ad SDK's init listener (not served here).
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
