package org.nordaren.easyads.option;

import org.nordaren.easyads.AdListener;

/**
 * Banner ad options.
 */
public class BannerAdOption extends AdOption<AdListener> {
    /**
     * The default is 0, so the screen width is used unless the caller sets one.
     */
    private int width;

    /**
     * Width of the banner; 0 or less takes the screen width.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
