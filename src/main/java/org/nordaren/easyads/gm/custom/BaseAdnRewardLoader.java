package org.nordaren.easyads.gm.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.nordaren.easyads.EasyAds;
import org.nordaren.easyads.base.BaseAdProvider;
import org.nordaren.easyads.bean.GroMoreADN;
import org.nordaren.easyads.gm.GMBaseAd;
import org.nordaren.easyads.gm.GMRewardAd;
import org.nordaren.easyads.gm.GroMoreAdProvider;

/**
 * Base of the custom network adapters GroMore uses for rewarded videos. GroMore makes the class by name and
 * calls load(context, adSlot, config); the base keeps the context, the network's code id and the
 * GroMore ad that made the request, refuses a network that is not configured or not enabled, and
 * reports the result to GroMore once (a later report is dropped).
 */
public abstract class BaseAdnRewardLoader extends MediationCustomRewardVideoLoader {
    private Context context;
    private String codeId;
    private GMRewardAd gmRewardAd;
    private volatile boolean biddingResultNotified;
    /**
     * Guarded by this instance's lock and reset on every load. GroMore gets one result per
     * request.
     */
    private boolean loadResultSent;

    @Override
    public final void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {
        this.context = context;
        this.codeId = config.getADNNetworkSlotId();
        GMBaseAd<?> ad = GMBaseAd.ofSlot(adSlot);
        gmRewardAd = ad instanceof GMRewardAd ? (GMRewardAd) ad : null;
        // The reset happens under takeResult's lock, so the first report of this request is the
        // one kept.
        synchronized (this) {
            loadResultSent = false;
        }
        GroMoreADN adn = adn();
        if (adn == null || !adn.getEnabled()) {
            // Placed after the reset, so refusing the network counts as the request's single
            // report.
            callSuperLoadFail(9999, "ADN未配置或未启用");
            return;
        }
        load(adSlot, config);
    }

    /**
     * Requests the network's ad for GroMore.
     */
    public abstract void load(AdSlot adSlot, MediationCustomServiceConfig config);

    /**
     * This network's entry in the ad data, or null.
     */
    public abstract GroMoreADN adn();

    public Context getContext() {
        return context;
    }

    public GroMoreAdProvider getAdProvider() {
        BaseAdProvider provider = EasyAds.INSTANCE.getAdProvider();
        return provider instanceof GroMoreAdProvider ? (GroMoreAdProvider) provider : null;
    }

    /**
     * The network's code id of this request.
     */
    public String getCodeId() {
        return codeId;
    }

    /**
     * The GroMore ad this request was made for, or null.
     */
    public GMRewardAd getGmRewardAd() {
        return gmRewardAd;
    }

    /**
     * Whether the bidding result was already reported to the network (only once is allowed).
     */
    public boolean getBiddingResultNotified() {
        return biddingResultNotified;
    }

    public void setBiddingResultNotified(boolean biddingResultNotified) {
        this.biddingResultNotified = biddingResultNotified;
    }

    public void logD(String msg) {
        EasyAds.INSTANCE.getLogger().d(getClass().getSimpleName() + "[" + codeId + "] " + msg);
    }

    public void logE(String msg) {
        EasyAds.INSTANCE.getLogger().e(getClass().getSimpleName() + "[" + codeId + "] " + msg);
    }

    /**
     * True only for the first caller. Any later success or failure is dropped.
     */
    private synchronized boolean takeResult() {
        if (loadResultSent) return false;
        loadResultSent = true;
        return true;
    }

    public void callSuperLoadFail(int code, String msg) {
        if (!takeResult()) return;
        // A null message is passed on as an empty string.
        callLoadFail(code, msg == null ? "" : msg);
    }

    /**
     * Reports the load with the network's price (client bidding).
     */
    public void callSuperLoadSuccess(double price) {
        if (!takeResult()) return;
        // The price goes to GroMore for client bidding. Nothing is sent once a result was already
        // reported.
        callLoadSuccess(price);
    }

    public void callSuperLoadSuccess() {
        // A success without a price, under the same once-only rule.
        if (!takeResult()) return;
        callLoadSuccess();
    }
}
