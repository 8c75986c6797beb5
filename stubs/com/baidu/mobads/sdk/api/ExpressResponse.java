// Stand-in for the Baidu ad SDK's feed ad ExpressResponse (not served here): its view is the "AD"
// placeholder; render reports success with the view, on screen exposed, a click clicked.
package com.baidu.mobads.sdk.api;

import adstandin.Placeholder;
import android.content.Context;
import android.view.View;

public class ExpressResponse extends BaiduBidding {
    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdUnionClick();

        void onAdExposed();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String reason, int code);
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }

    private final View view;
    private ExpressInteractionListener interactionListener;

    ExpressResponse(Context context) {
        view = Placeholder.feedView(context, () -> {
            if (interactionListener != null) interactionListener.onAdExposed();
        }, () -> {
            if (interactionListener != null) interactionListener.onAdClick();
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * This stub drops the dislike and close listeners, so they are never called, unlike the Baidu
     * SDK, which reports those events to them.
     */
    public void setAdDislikeListener(ExpressDislikeListener listener) {
    }

    public void setAdCloseListener(ExpressCloseListener listener) {
    }

    /**
     * Rendering here always succeeds with fixed size values, while the Baidu SDK can report a
     * render failure through onAdRenderFail.
     */
    public void render() {
        Placeholder.post(() -> {
            if (interactionListener != null) interactionListener.onAdRenderSuccess(view, -1f, -2f);
        });
    }
}
