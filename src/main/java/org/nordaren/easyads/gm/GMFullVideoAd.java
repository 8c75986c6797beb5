/*
 * Counts full videos by orientation and keeps the option's loading mask up from the start of a
 * load that plays at once until the ad shows or the load fails.
 */
package org.nordaren.easyads.gm;

import androidx.activity.ComponentActivity;

import org.nordaren.easyads.option.FullVideoAdOption;

/**
 * A full-screen video through GroMore. The option's loading mask shows while an ad that plays at once
 * loads.
 */
public class GMFullVideoAd extends GMFullScreenAd<FullVideoAdOption> {

    public GMFullVideoAd(ComponentActivity activity, GroMoreAdProvider provider, FullVideoAdOption option) {
        super(activity, provider, option);
    }

    @Override
    protected String adType() {
        // Vertical and landscape full videos count separately for the show limits.
        return option.getVertical() ? "full_video_vertical" : "full_video_landscape";
    }

    @Override
    protected void beforeLoad() {
        // No mask with loadOnly, since nothing plays on its own then.
        if (!option.getLoadOnly() && option.getLoadingMask() != null) option.getLoadingMask().show();
    }

    @Override
    protected void onShown() {
        dismissMask();
    }

    @Override
    protected void onLoadFailed() {
        dismissMask();
        super.onLoadFailed();
    }

    private void dismissMask() {
        if (option.getLoadingMask() != null) option.getLoadingMask().dismiss();
    }
}
