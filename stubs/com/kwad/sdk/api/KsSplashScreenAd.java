// Stand-in for the Kuaishou ad SDK's splash KsSplashScreenAd (not served here): its view is the
// "AD" placeholder, which reports start when on screen, a click, and the end 3 s later.
package com.kwad.sdk.api;

import adstandin.Placeholder;
import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return Placeholder.splashView(context, listener::onAdShowStart, listener::onAdClicked, listener::onAdShowEnd);
    }
}
