// Part of the Baidu ad SDK stand-in, no outside class: the ecpm level and bidding notices its ads
// share; a placeholder has no price ("0"), a notice is logged as given and answered with success.
package com.baidu.mobads.sdk.api;

import adstandin.Placeholder;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public abstract class BaiduBidding {
    public String getECPMLevel() {
        return "0";
    }

    public void biddingSuccess(Map<String, Object> info, BiddingListener listener) {
        report("win", info, listener);
    }

    public void biddingFail(Map<String, Object> info, BiddingListener listener) {
        report("loss", info, listener);
    }

    private static void report(String what, Map<String, Object> info, BiddingListener listener) {
        Log.i("BaiduMobAds", "bid " + what + ": " + info);
        if (listener != null) Placeholder.post(() -> listener.onBiddingResult(true, "ok", new HashMap<>(info)));
    }
}
