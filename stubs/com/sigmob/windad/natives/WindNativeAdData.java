// Stand-in for the Sigmob ad SDK's feed ad data WindNativeAdData (not served here): an image ad
// titled "AD" with no icon, text or video; its image is the placeholder colour. The app's view
// bound to it reports exposed when on screen and clicked when one of its click views is clicked.
package com.sigmob.windad.natives;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.List;

public class WindNativeAdData {
    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(com.sigmob.windad.WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    WindNativeAdData() {
    }

    public String getEcpm() {
        return "0";
    }

    public String getIconUrl() {
        return null;
    }

    public String getTitle() {
        return "AD";
    }

    public String getDesc() {
        return null;
    }

    public String getCTAText() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    /** 2 = image ad. */
    public int getAdPatternType() {
        return 2;
    }

    public void bindViewForInteraction(View view, List<View> clickViews, List<? extends View> creativeViews,
                                       View dislikeView, NativeADEventListener listener) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean exposed;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    listener.onAdExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked());
        for (View v : creativeViews) v.setOnClickListener(x -> listener.onAdClicked());
    }

    /**
     * Only colours the views here and ignores placeholderResId; the real SDK loads the ad's images
     * into them.
     */
    public void bindImageViews(List<ImageView> imageViews, int placeholderResId) {
        for (ImageView v : imageViews) v.setBackgroundColor(0xFF5B7083);
    }

    public void bindMediaView(ViewGroup mediaView, NativeADMediaListener listener) {
    }

    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void stopVideo() {
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
    }

    public void destroy() {
    }
}
