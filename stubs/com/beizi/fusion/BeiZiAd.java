// Part of the BeiZi ad SDK stand-in, no outside class: what its ads share, the load (error 10000
// before BeiZis.init, 3 "no fill" without an ad id), the ecpm (a placeholder has no price: 0) and
// the bidding notices (logged as given).
package com.beizi.fusion;

import adstandin.Placeholder;
import android.util.Log;
import java.util.Map;
import java.util.function.IntConsumer;

public abstract class BeiZiAd {
    final String adId;

    BeiZiAd(String adId) {
        this.adId = adId;
    }

    void load(Runnable onLoaded, IntConsumer onFailed) {
        Placeholder.post(() -> {
            if (!BeiZis.isInitialised()) onFailed.accept(10000);
            else if (adId == null || adId.isEmpty()) onFailed.accept(3);
            else onLoaded.run();
        });
    }

    public int getECPM() {
        return 0;
    }

    public void sendWinNotificationWithInfo(Map<String, ?> info) {
        Log.i("BeiZis", "bid win: " + info);
    }

    public void sendLossNotificationWithInfo(Map<String, ?> info) {
        Log.i("BeiZis", "bid loss: " + info);
    }
}
