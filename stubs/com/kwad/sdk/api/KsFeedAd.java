// Stand-in for the Kuaishou ad SDK's feed ad KsFeedAd (not served here): its view is the "AD"
// placeholder; render reports success with it, the view on screen reports shown, a click clicked.
package com.kwad.sdk.api;

import adstandin.Placeholder;
import android.content.Context;
import android.view.View;

public class KsFeedAd extends KsBidding {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }

    private AdInteractionListener listener;
    private View view;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = Placeholder.feedView(context, () -> {
                if (listener != null) listener.onAdShow();
            }, () -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        return view;
    }

    public void render(AdRenderListener renderListener) {
        Placeholder.post(() -> renderListener.onAdRenderSuccess(getFeedView(KsAdSDK.context)));
    }
}
