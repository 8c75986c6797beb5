package org.nordaren.easyads.option;

import org.nordaren.easyads.AdListener;
import org.nordaren.easyads.LoadingMask;

/**
 * Full-screen video ad options. The loading mask is shown while an ad that plays at once loads.
 */
public class FullVideoAdOption extends AdOption<AdListener> {
    /**
     * Portrait by default. Set it to false for landscape.
     */
    private boolean vertical = true;
    /**
     * Null unless the caller supplies a mask.
     */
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

    public LoadingMask getLoadingMask() {
        return loadingMask;
    }

    public void setLoadingMask(LoadingMask loadingMask) {
        this.loadingMask = loadingMask;
    }
}
