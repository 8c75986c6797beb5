// Stand-in for the Mintegral ad SDK's bid answer BidResponsed (not served here): a placeholder bid
// has no price ("0", USD); win and loss notices are logged as given.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

public class BidResponsed {
    private final String bidToken;

    BidResponsed(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return "0";
    }

    public String getCur() {
        return "USD";
    }

    public String getBidToken() {
        return bidToken;
    }

    public void sendWinNotice(Context context) {
        Log.i("MBridgeSDK", "bid win: " + bidToken);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        Log.i("MBridgeSDK", "bid loss: " + bidToken + ", code " + code.getCode());
    }
}
