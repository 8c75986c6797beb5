// Stand-in for the Baidu ad SDK's feed loader BaiduNativeManager (not served here): answers with
// one placeholder ad, or the no-fill error without an ad place id.
package com.baidu.mobads.sdk.api;

import adstandin.Placeholder;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        Placeholder.post(() -> {
            if (adPlaceId == null || adPlaceId.isEmpty()) {
                listener.onNoAd(BaiduAds.NO_FILL, "no ad", null);
                return;
            }
            listener.onNativeLoad(new ArrayList<>(Collections.singletonList(new ExpressResponse(context))));
        });
    }
}
