// Stand-in for GroMore, the mediation inside the Pangle SDK (not served here), in its plainest
// form. The local config the app hands over (MediationConfig.setCustomLocalConfig) lists:
//   "adnList": custom networks {"name", "initClass", "classes": {type: class}}
//   "slots":   GroMore code ids {"codeId", "type", "adns": [{"name", "slotId", "bidding", "price"}]}
// with type one of feed, splash, reward, full_video, interstitial; bidding "client" (default,
// the network's ecpm counts), "server" or "none" (the entry's price counts, in cents).
// A load of a listed code id asks every entry of its slot: Pangle's own entry ("pangle") is a
// placeholder ad, a custom network's entry the class its "classes" names for the slot's type,
// made by name, then load(context, adSlot, serviceConfig). The custom networks are initialised
// when the SDK starts, each through its initClass (initializeADN); a network that has not called
// callInitSuccess by the time of a load does not take part in it. The highest fill wins; client-bidding fills get
// receiveBidResult (win, or loss with the winner's price). A code id not listed gets Pangle's
// placeholder alone; an empty code id, a type the slot is not, or no fill at all: no-fill error.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import adstandin.Placeholder;
import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;

public final class GroMoreMediation {
    /** Pangle's no-fill error code. */
    public static final int NO_FILL = 20001;

    /** The app-side ad that receives an ad's events. */
    public interface Sink {
        void onAdEvent(String event, Object arg);
    }

    public interface Result {
        void onLoaded(Bid winner, List<Bid> bids);

        void onFailed(int code, String msg);
    }

    /** One entry's answer to a load. */
    public static final class Bid {
        public final String adnName;
        public final String slotId;
        final JSONObject entry;
        final String bidding;
        private final CountDownLatch latch;
        private boolean done;
        private boolean ok;
        private double ecpm;
        private MediationCustomBaseLoader loader;
        private List<MediationCustomNativeAd> nativeAds = new ArrayList<>();

        Bid(JSONObject entry, CountDownLatch latch) {
            this.entry = entry;
            this.latch = latch;
            adnName = entry.optString("name");
            slotId = entry.optString("slotId");
            bidding = entry.optString("bidding", "client");
        }

        @SuppressWarnings("unchecked")
        synchronized void finish(boolean ok, Double ecpm, List<?> ads) {
            if (done) return;
            done = true;
            this.ok = ok;
            this.ecpm = ecpm != null && "client".equals(bidding) ? ecpm : entry.optDouble("price", 0);
            if (ads != null) nativeAds = new ArrayList<>((List<MediationCustomNativeAd>) ads);
            latch.countDown();
        }

        synchronized boolean isFilled() {
            return done && ok;
        }

        public synchronized double getEcpm() {
            return ecpm;
        }

        public MediationCustomBaseLoader getLoader() {
            return loader;
        }

        public List<MediationCustomNativeAd> getNativeAds() {
            return nativeAds;
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, MediationCustomInitLoader> INITS = new HashMap<>();
    private static volatile JSONObject localConfig;

    private GroMoreMediation() {
    }

    public static void setLocalConfig(JSONObject config) {
        localConfig = config;
    }

    /** Makes sink receive the events of a loader or native ad of a load. */
    public static void attach(Object bridgeItem, Sink sink) {
        ((MediationBridgeEvents) bridgeItem).bridgeSink = sink;
    }

    public static void load(Context context, AdSlot adSlot, String type, long timeoutMillis, Result result) {
        EXECUTOR.execute(() -> run(context, adSlot, type, timeoutMillis, result));
    }

    private static JSONObject find(String arrayName, String key, String value) {
        JSONObject config = localConfig;
        JSONArray array = config == null ? null : config.optJSONArray(arrayName);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null && value.equals(o.optString(key))) return o;
        }
        return null;
    }

    private static void run(Context context, AdSlot adSlot, String type, long timeoutMillis, Result result) {
        String codeId = adSlot.getCodeId();
        if (codeId == null || codeId.trim().isEmpty()) {
            Placeholder.post(() -> result.onFailed(NO_FILL, "no fill: no code id"));
            return;
        }
        JSONObject slot = find("slots", "codeId", codeId);
        JSONArray entries;
        if (slot == null) {
            entries = new JSONArray().put(new JSONObject(Map.of("name", "pangle", "slotId", codeId)));
        } else {
            String slotType = slot.optString("type");
            boolean fullScreen = type.equals("full_video") && slotType.equals("interstitial");
            if (!slotType.equals(type) && !fullScreen) {
                Placeholder.post(() -> result.onFailed(NO_FILL, "no fill: " + codeId + " is a " + slotType + " slot"));
                return;
            }
            type = slotType;
            entries = slot.optJSONArray("adns");
            if (entries == null) entries = new JSONArray();
        }
        CountDownLatch latch = new CountDownLatch(entries.length());
        List<Bid> bids = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) bids.add(new Bid(entries.optJSONObject(i), latch));
        for (Bid bid : bids) {
            MediationCustomBaseLoader loader = newLoader(bid.adnName, type);
            if (loader == null) {
                bid.finish(false, null, null);
                continue;
            }
            bid.loader = loader;
            loader.bridgeBid = bid;
            MediationCustomServiceConfig serviceConfig =
                    new MediationCustomServiceConfig(bid.slotId, bid.entry.toString());
            Placeholder.post(() -> loader.load(context, adSlot, serviceConfig));
        }
        try {
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        List<Bid> filled = new ArrayList<>();
        for (Bid bid : bids) {
            if (bid.isFilled()) filled.add(bid);
        }
        filled.sort((a, b) -> Double.compare(b.getEcpm(), a.getEcpm()));
        if (filled.isEmpty()) {
            Placeholder.post(() -> result.onFailed(NO_FILL, "no fill"));
            return;
        }
        Bid winner = filled.get(0);
        for (Bid bid : filled) {
            if (!"client".equals(bid.bidding)) continue;
            if (bid == winner) bid.loader.receiveBidResult(true, winner.getEcpm(), -1, null);
            else bid.loader.receiveBidResult(false, winner.getEcpm(), 1, null);
        }
        Placeholder.post(() -> result.onLoaded(winner, filled));
    }

    /** Initialises every custom network of the local config that names an initClass (at SDK start). */
    public static void initCustomNetworks(Context context) {
        JSONObject config = localConfig;
        JSONArray adns = config == null ? null : config.optJSONArray("adnList");
        for (int i = 0; adns != null && i < adns.length(); i++) {
            JSONObject adn = adns.optJSONObject(i);
            String initClass = adn == null ? "" : adn.optString("initClass");
            if (initClass.isEmpty()) continue;
            MediationCustomInitLoader init = (MediationCustomInitLoader) newInstance(initClass);
            synchronized (INITS) {
                INITS.put(adn.optString("name"), init);
            }
            if (init != null) init.initializeADN(context, new MediationCustomInitConfig(), new HashMap<>());
        }
    }

    /** Whether a network may load: it has no initClass, or its init loader called callInitSuccess. */
    private static boolean isInitialised(String adnName) {
        synchronized (INITS) {
            if (!INITS.containsKey(adnName)) return true;
            MediationCustomInitLoader init = INITS.get(adnName);
            return init != null && init.bridgeInitDone;
        }
    }

    private static MediationCustomBaseLoader newLoader(String adnName, String type) {
        if ("pangle".equals(adnName)) return PangleOwnAds.create(type);
        JSONObject adn = find("adnList", "name", adnName);
        JSONObject classes = adn == null ? null : adn.optJSONObject("classes");
        String className = classes == null ? "" : classes.optString(type);
        if (className.isEmpty() || !isInitialised(adnName)) return null;
        Object loader = newInstance(className);
        return loader instanceof MediationCustomBaseLoader ? (MediationCustomBaseLoader) loader : null;
    }

    private static Object newInstance(String className) {
        try {
            java.lang.reflect.Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
