package org.nordaren.easyads.option;

import org.nordaren.easyads.AdListener;

/**
 * Options shared by every ad type. Java getters with both {@code getX()} and {@code isX()} so
 * Kotlin callers may write {@code option.forceShow} as well as {@code option.isForceShow}.
 *
 * @param <L> the listener type of the ad
 */
public class AdOption<L extends AdListener> {
    /**
     * The listener type is fixed by the subclass. For example, RewardAdOption uses
     * RewardAdListener.
     */
    private L listener;
    private boolean forceShow;
    private boolean ignoreLimit;
    /**
     * The default load timeout is 5000 ms, which is 5 s.
     */
    private long loadTimeoutMillis = 5000;
    private String codeId;
    /**
     * Null when unset. Readers supply their own default, and the splash uses 0.
     */
    private Integer renderType;
    private boolean loadOnly;

    public L getListener() {
        return listener;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * Show even when the app's config says no ads may be shown.
     */
    public boolean getForceShow() {
        return forceShow;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    /**
     * Skip the interval and daily-cap checks.
     */
    public boolean getIgnoreLimit() {
        return ignoreLimit;
    }

    public boolean isIgnoreLimit() {
        return ignoreLimit;
    }

    public void setIgnoreLimit(boolean ignoreLimit) {
        this.ignoreLimit = ignoreLimit;
    }

    /**
     * Returned as set. This class does not clamp it.
     */
    public long getLoadTimeoutMillis() {
        return loadTimeoutMillis;
    }

    public void setLoadTimeoutMillis(long loadTimeoutMillis) {
        this.loadTimeoutMillis = loadTimeoutMillis;
    }

    /**
     * A specific code (slot) id; null or blank takes the first enabled one.
     */
    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public Integer getRenderType() {
        return renderType;
    }

    public void setRenderType(Integer renderType) {
        this.renderType = renderType;
    }

    /**
     * Only load; the caller shows the ad later with {@code IAd.show()}.
     */
    public boolean getLoadOnly() {
        return loadOnly;
    }

    public boolean isLoadOnly() {
        return loadOnly;
    }

    public void setLoadOnly(boolean loadOnly) {
        this.loadOnly = loadOnly;
    }
}
