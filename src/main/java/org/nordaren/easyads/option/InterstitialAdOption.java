/*
 * Adds two interstitial-only flags to the shared ad options, kept in plain fields with no checks:
 * vertical starts true and muted starts false until a setter changes them.
 */
package org.nordaren.easyads.option;

import org.nordaren.easyads.AdListener;

/**
 * Interstitial ad options.
 */
public class InterstitialAdOption extends AdOption<AdListener> {
    private boolean vertical = true;
    private boolean muted;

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
}
