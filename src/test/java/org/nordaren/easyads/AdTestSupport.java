/*
 * Static helpers that the ad tests share. They clear EasyAds's static state through reflection,
 * build Robolectric activities and containers, and pump the main looper while polling a condition.
 * They also assemble EasyAdsData with a GroMore media entry and a directly requested ks app.
 * AppConfig is the CustomAdConfig whose switches tests change between calls, and init wraps
 * EasyAds.INSTANCE.init so a test gets its success flag back as a plain return value. Tests call
 * resetEasyAds first, then init, then request ads and wait with waitFor.
 */
package org.nordaren.easyads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import org.nordaren.easyads.bean.EasyAdsData;
import org.nordaren.easyads.bean.GroMoreADN;
import org.nordaren.easyads.bean.GroMoreMedia;
import org.nordaren.easyads.bean.NormalAdApp;
import org.nordaren.easyads.bean.NormalAdCode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the ad module tests: ad data as the server sends it, the app's config, a
 * started activity with a container, waiting while the main looper runs, and a fresh EasyAds.
 */
final class AdTestSupport {
    /**
     * This id also picks the asset that getGroMoreLocalConfig reads, gromore_config_5100001.json.
     */
    static final String GROMORE_APP_ID = "5100001";

    private AdTestSupport() {
    }

    /** Forgets the previous test's init (EasyAds is a process-wide object). */
    static void resetEasyAds() throws Exception {
        set("state", 0);
        set("initSuccess", false);
        set("provider", null);
        set("config", null);
        set("data", null);
        // The provider list is emptied in place rather than replaced, so the same list object
        // stays in the static field.
        Field field = EasyAds.class.getDeclaredField("normalProviders");
        field.setAccessible(true);
        ((List<?>) field.get(null)).clear();
    }

    /**
     * Writes a static field of EasyAds. The null receiver in field.set works only for static
     * fields, so every name passed here must name one.
     */
    private static void set(String name, Object value) throws Exception {
        Field field = EasyAds.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start and resume, so views added later sit in a
     * visible window.
     */
    static ComponentActivity activity() {
        return Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }

    static FrameLayout container(ComponentActivity activity) {
        // Becomes the activity's whole content and replaces any earlier content view, so calling
        // this twice on one activity leaves only the new container attached.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** Runs the main looper (its clock moving with real time) until done, at most timeoutMillis. */
    static boolean waitFor(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        // The timeout is measured in wall-clock time while the looper clock is advanced in step.
        // Delayed callbacks fall due, and the sleep gives background threads time to post. With a
        // timeout of 8000 this runs roughly 800 rounds of 10 ms at most.
        long start = System.currentTimeMillis();
        while (!done.getAsBoolean()) {
            // Gives up by returning false rather than throwing, so callers that must succeed wrap
            // the call in assertTrue.
            if (System.currentTimeMillis() - start > timeoutMillis) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return true;
    }

    /** Moves the main looper's clock on (e.g. past a splash's display time). */
    static void advance(long millis) {
        // Only moves the looper's clock and runs what falls due in that span; unlike waitFor, no
        // real time passes and no thread gets to catch up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The GroMore media with every custom network and one code id per ad type. */
    static GroMoreMedia groMoreMedia() {
        GroMoreMedia media = new GroMoreMedia();
        media.setEnabled(true);
        media.setAppId(GROMORE_APP_ID);
        List<GroMoreADN> adns = new ArrayList<>();
        // Each of the six networks gets ids built from its name, for example app-gdt and key-gdt,
        // and all are enabled.
        for (String name : Arrays.asList("baidu", "beizi", "gdt", "ks", "mintegral", "sigmob")) {
            adns.add(new GroMoreADN(name, true, "app-" + name, "key-" + name));
        }
        media.setAdnList(adns);
        media.setCodeList(Arrays.asList(
                code("102000001", "splash"),
                code("102000002", "feed"),
                code("102000003", "reward_vertical"),
                code("102000004", "full_video_vertical"),
                code("102000005", "interstitial_vertical")));
        return media;
    }

    static NormalAdCode code(String codeId, String type) {
        return new NormalAdCode(codeId, type, 0, true, null);
    }

    /** Kuaishou requested directly, with a code per ad type. */
    static NormalAdApp ksApp() {
        return new NormalAdApp("ks", 1, "ks-app", Arrays.asList(
                code("9100001", "splash"),
                code("9100002", "feed"),
                code("9100003", "reward_vertical"),
                code("9100004", "full_video_vertical"),
                code("9100005", "interstitial_vertical")));
    }

    /**
     * Any argument may be null; tests pass null to leave out GroMore, the direct apps, the show
     * intervals or the daily caps.
     */
    static EasyAdsData data(GroMoreMedia media, List<NormalAdApp> apps, Map<String, Long> intervals, Map<String, Integer> dailyMax) {
        EasyAdsData data = new EasyAdsData();
        data.setMedia(media);
        data.setApps(apps);
        data.setShowIntervals(intervals);
        data.setDailyMaxTimes(dailyMax);
        return data;
    }

    /** The app's config as MyApplication builds it: switches given, GroMore's local config from the assets. */
    static class AppConfig implements CustomAdConfig {
        /**
         * These fields are read every time a hook method is called, so a test may change them
         * after init and the change is seen at once.
         */
        boolean agreePolicy = true;
        boolean personalAds = true;
        Boolean showAd = true;

        @Override
        public Boolean isPersonalAdsEnabled() {
            return personalAds;
        }

        @Override
        public boolean canReadAppList() {
            return agreePolicy;
        }

        @Override
        public boolean canUseAndroidId() {
            return agreePolicy;
        }

        @Override
        public String getAndroidId() {
            return "android-id-1";
        }

        @Override
        public boolean canReadPhoneState() {
            // Phone state is never allowed here, so the SDK config built by EasyAds is expected to
            // report no IMEI even though getImei returns one.
            return false;
        }

        @Override
        public String getImei() {
            return "imei-1";
        }

        @Override
        public String getOaid() {
            return "oaid-1";
        }

        @Override
        public Boolean canShowAd() {
            return showAd;
        }

        @Override
        public String getGroMoreLocalConfig(String appId, String sdkVersion) {
            // The file name is built from the appId, for example gromore_config_5100001.json.
            // Try-with-resources closes the stream on both paths.
            try (InputStream in = app().getAssets().open("gromore_config_" + appId + ".json")) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // A missing or unreadable asset gives null instead of an exception escaping into
                // init.
                return null;
            }
        }
    }

    /** Initialises EasyAds and waits for the result. */
    static boolean init(CustomAdConfig config, EasyAdsData data) throws InterruptedException {
        // A one-slot array lets the lambda store the result; null means the callback has not come
        // yet.
        final Boolean[] result = new Boolean[1];
        EasyAds.INSTANCE.init(app(), config, data, success -> result[0] = success);
        // Waits up to ten seconds. On timeout the slot stays null and Boolean.TRUE.equals turns
        // that into false.
        waitFor(() -> result[0] != null, 10000);
        return Boolean.TRUE.equals(result[0]);
    }
}
