// Stand-in for the Baidu ad SDK's bidding-notice callback (not served here).
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean result, String msg, HashMap<String, Object> remoteParams);
}
