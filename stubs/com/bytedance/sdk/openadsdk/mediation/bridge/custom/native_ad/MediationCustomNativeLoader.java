// Stand-in for GroMore's custom-network feed loader MediationCustomNativeLoader (Pangle mediation,
// not served here): the adapter answers a load with callLoadSuccess(ads) or callLoadFail; with
// client bidding the first ad's bidding price is its bid.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.GroMoreMediation;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            callLoadFail(GroMoreMediation.NO_FILL, "no ad");
            return;
        }
        bridgeLoaded(ads.get(0).getBiddingPrice(), ads);
    }
}
