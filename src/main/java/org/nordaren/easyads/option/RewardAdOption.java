/*
 * Binds the shared ad options to RewardAdListener, so getListener hands back that type without a
 * cast, and adds orientation, mute and a loading mask. vertical starts true, muted false, and
 * loadingMask stays null until setLoadingMask is called; no setter checks its input.
 */
package org.nordaren.easyads.option;

import org.nordaren.easyads.LoadingMask;
import org.nordaren.easyads.RewardAdListener;

/**
 * Rewarded video ad options. The loading mask is shown while an ad that plays at once loads.
 */
public class RewardAdOption extends AdOption<RewardAdListener> {
    private boolean vertical = true;
    private boolean muted;
    private LoadingMask loadingMask;

    public boolean getVertical() {
        return vertical;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean getMuted() {
        return muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public LoadingMask getLoadingMask() {
        return loadingMask;
    }

    public void setLoadingMask(LoadingMask loadingMask) {
        this.loadingMask = loadingMask;
    }
}
