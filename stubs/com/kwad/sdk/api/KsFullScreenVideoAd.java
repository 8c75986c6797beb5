// Stand-in for the Kuaishou ad SDK's full-screen video KsFullScreenVideoAd (not served here):
// shows the full-screen placeholder and reports started, clicked, ended and dismissed.
package com.kwad.sdk.api;

import adstandin.Placeholder;
import android.app.Activity;

/**
 * Ignores the play config, never reports a skip or play error, and reports the video's end only at
 * dismissal.
 */
public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        Placeholder.fullScreen(activity, () -> {
            shown = true;
            if (listener != null) listener.onVideoPlayStart();
        }, () -> {
            if (listener != null) listener.onAdClicked();
        }, () -> {
            if (listener == null) return;
            if (shown) listener.onVideoPlayEnd();
            listener.onPageDismiss();
        });
    }
}
