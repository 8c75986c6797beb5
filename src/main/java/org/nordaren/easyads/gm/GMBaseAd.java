package org.nordaren.easyads.gm;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import org.nordaren.easyads.EasyAds;
import org.nordaren.easyads.bean.EasyAdsData;
import org.nordaren.easyads.bean.NormalAdCode;
import org.nordaren.easyads.base.BaseAd;
import org.nordaren.easyads.option.AdOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the GroMore ads share: the request's code id, the load timeout, the bids of the load
 * (winner and all bids, read by the custom network adapters for their bidding reports), and
 * delivery of the events to the app's listener on the main thread.
 *
 * @param <O> the option type of the ad
 */
public abstract class GMBaseAd<O extends AdOption<?>> extends BaseAd {
    /** The ad a request (AdSlot) belongs to, so the custom network adapters can find it. */
    private static final Map<AdSlot, GMBaseAd<?>> SLOTS = Collections.synchronizedMap(new WeakHashMap<>());

    protected final GroMoreAdProvider provider;
    protected final O option;
    /**
     * Volatile because setWinner and recordBidding can run on the SDK's callback thread while the
     * main thread reads these.
     */
    private volatile BiddingAdn winner;
    private volatile List<BiddingAdn> sortedBiddingAdn;
    /**
     * Written by beginLoad and read and written under the lock in endLoad. It decides whether the
     * SDK result or the timeout ends a load.
     */
    private boolean loadEnded;
    private final Runnable loadTimeoutRunnable = this::onLoadTimeout;

    GMBaseAd(ComponentActivity activity, GroMoreAdProvider provider, O option) {
        super(activity, option.getListener());
        this.provider = provider;
        this.option = option;
        setLoadTimeoutMillis(option.getLoadTimeoutMillis());
    }

    /**
     * The GroMore ad that made the request, or null.
     */
    public static GMBaseAd<?> ofSlot(AdSlot adSlot) {
        return adSlot == null ? null : SLOTS.get(adSlot);
    }

    public O getOption() {
        return option;
    }

    /**
     * The winning network of the load, once known.
     */
    public BiddingAdn getWinner() {
        return winner;
    }

    public void setWinner(String codeId, String adnName, double price) {
        winner = new BiddingAdn(codeId, adnName, price);
    }

    /**
     * All bids of the load, highest ecpm first (null until the load is done).
     */
    public List<BiddingAdn> getSortedBiddingAdn() {
        return sortedBiddingAdn;
    }

    /**
     * The type this ad counts under for the show limits ("splash", "feed", ...).
     */
    protected abstract String adType();

    /**
     * Tells the listener (and, per type, the caller) that no ad can be shown.
     */
    protected void onLoadFailed() {
        if (listener != null) listener.onLoadFail(this);
    }

    /**
     * The GroMore code id: the option's, else the first enabled code of the media for this type
     * (and the option's render type, when set); null when there is none.
     */
    protected String resolveCodeId() {
        String codeId = option.getCodeId();
        // A blank or whitespace-only code id in the option falls through to the media lookup.
        if (codeId != null && !codeId.trim().isEmpty()) return codeId;
        EasyAdsData data = provider.getData();
        List<NormalAdCode> codes = data.getMedia() == null ? null : data.getMedia().getCodeList();
        if (codes == null) return null;
        Integer renderType = option.getRenderType();
        for (NormalAdCode code : codes) {
            // The first match in list order wins. When the option has no render type, codes of any
            // render type match.
            if (adType().equals(code.getType()) && Boolean.TRUE.equals(code.getEnabled())
                    && (renderType == null || renderType.equals(code.getRenderType()))
                    && code.getCodeId() != null && !code.getCodeId().trim().isEmpty()) {
                return code.getCodeId();
            }
        }
        return null;
    }

    /**
     * Starts a request: remembers which ad the slot belongs to and starts the load timeout.
     */
    protected void beginLoad(AdSlot adSlot) {
        SLOTS.put(adSlot, this);
        loadEnded = false;
        // Posted on the main handler, so the timeout failure is always reported on the main
        // thread.
        mainHandler.postDelayed(loadTimeoutRunnable, loadTimeoutMillis);
    }

    /**
     * Ends the request once; false when it already ended (e.g. by the timeout).
     */
    protected boolean endLoad() {
        // The first caller wins. If the timeout fired first, a later load result gets false and is
        // dropped, and the reverse also holds.
        mainHandler.removeCallbacks(loadTimeoutRunnable);
        synchronized (this) {
            if (loadEnded) return false;
            loadEnded = true;
            return true;
        }
    }

    /**
     * Reports a failed request (once).
     */
    protected void fail(String message) {
        if (!endLoad()) return;
        EasyAds.INSTANCE.getLogger().e(logPrefix() + " " + message);
        runOnMain(this::onLoadFailed);
    }

    private void onLoadTimeout() {
        fail("加载超时");
    }

    /**
     * Keeps the bids of the load; the winner is the shown one unless an adapter already named it.
     */
    protected void recordBidding(MediationBaseManager manager) {
        if (manager == null) return;
        List<BiddingAdn> list = new ArrayList<>();
        for (MediationAdEcpmInfo info : manager.getMultiBiddingEcpm()) {
            list.add(new BiddingAdn(info.getSlotId(), info.getSdkName(), parseEcpm(info.getEcpm())));
        }
        // Highest ecpm first, e.g. bids of 3.0, 12.5 and 0 become 12.5, 3.0, 0.
        list.sort((a, b) -> Double.compare(b.getEcpm(), a.getEcpm()));
        sortedBiddingAdn = list;
        MediationAdEcpmInfo shown = manager.getShowEcpm();
        // A winner already named through setWinner is kept over the SDK's shown ecpm.
        if (winner == null && shown != null) {
            winner = new BiddingAdn(shown.getSlotId(), shown.getSdkName(), parseEcpm(shown.getEcpm()));
        }
    }

    private static double parseEcpm(String ecpm) {
        try {
            // A null or unparsable ecpm string counts as 0.
            return Double.parseDouble(ecpm);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Records the show for the interval and daily limits.
     */
    protected void saveDisplayTime() {
        provider.saveDisplayTime(adType(), System.currentTimeMillis());
    }

    protected void runOnMain(Runnable runnable) {
        // Runs inline on the main thread to keep the caller's order of events. From other threads
        // it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public boolean isReady() {
        return adReady;
    }
}
