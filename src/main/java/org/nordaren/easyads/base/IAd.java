package org.nordaren.easyads.base;

/**
 * An ad as the app sees it. A Java interface so Kotlin callers can write both {@code ad.isReady}
 * and {@code ad.isReady()}.
 */
public interface IAd {

    /**
     * Shows a loaded ad (for ads loaded with {@code loadOnly}).
     */
    void show();

    /**
     * Whether the ad is loaded and not yet shown.
     */
    boolean isReady();

    /**
     * Releases the ad; no listener is called after this.
     */
    void destroy();
}
