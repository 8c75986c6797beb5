// Part of the GDT ad SDK stand-in, no outside class: the ecpm, extra info and bidding notices its
// ads share; a placeholder has no price (0, or the price set by setBidECPM), each load gets its
// own request id, the notices are logged as given.
package com.qq.e.ads;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class GdtBidding {
    private final Map<String, Object> extraInfo = new HashMap<>();
    private int ecpm;

    protected GdtBidding() {
        extraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidECPM(int price) {
        ecpm = price;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void sendWinNotification(Map<String, Object> info) {
        Log.i("GDTAdSdk", "bid win: " + info);
    }

    public void sendLossNotification(Map<String, Object> info) {
        Log.i("GDTAdSdk", "bid loss: " + info);
    }
}
