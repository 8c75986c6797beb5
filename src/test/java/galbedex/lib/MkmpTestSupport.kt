/*
 * Helpers for the Kotlin tests: start BackendServer, run MKMP start-up with a store of its own,
 * and drive Robolectric's main looper until a condition holds. initialize blocks on idleUntil
 * until onInitComplete has stored its result. Actions records the String events posted on EventBus
 * between register and unregister.
 */
package galbedex.lib

import android.app.Application
import android.os.Looper
import com.tencent.mmkv.MMKV
import galbedex.lib.entity.InitResult
import galbedex.lib.iter.InitDataProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.nordaren.easyads.CustomAdConfig
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files
import stubs.backend.BackendServer

/** Start-up of MKMP as MyApplication does it, against the backend stand-in. */
object MkmpTestSupport {
    const val APP_KEY = "YOUR_MKMP_APP_KEY"
    /**
     * Section names handed to the library as the app-info filter; initialize drops ipGeoInfo by
     * default.
     */
    val ALL_SECTIONS = setOf("appUniversalInfo", "appUpdateVersion", "verOnMarket", "openPlatformApps", "customSplashAd", "ipGeoInfo", "adData")

    fun startBackend() {
        // The temp file is deleted at once, which leaves a unique path with no file behind it for
        // the backend's state.
        BackendServer.start(0, Files.createTempFile("backend", ".json").also { Files.delete(it) }.toString())
    }

    /** Initializes MKMP with a fresh store and waits for onInitComplete. */
    fun initialize(appKey: String = APP_KEY, sections: Set<String> = ALL_SECTIONS - "ipGeoInfo"): InitResult? {
        val app = RuntimeEnvironment.getApplication() as Application
        MMKV.initialize(app)
        // A store name unique to each call, so consent and first-run data never carry over between
        // initializations.
        val mmkv = MMKV.mmkvWithID("test" + System.nanoTime(), MMKV.MULTI_PROCESS_MODE)
        // Cleared first, so the wait below ends on this call's result and not on an earlier one.
        resultHolder = null
        MKMP.getInstance().initialize(app, appKey, object : InitDataProvider {
            override fun buildConfigClass(): Class<out Any> = top.valvanix.airvibration.BuildConfig::class.java
            override fun mmkv(): MMKV = mmkv
            override fun adConfig(): CustomAdConfig = throw UnsupportedOperationException("no ads here")
            override fun supportPayMethods(): List<Int> = listOf(0, 1)
            override fun getAppInfoFiltering(): Set<String> = sections
            override fun onInitComplete(result: InitResult) {
                resultHolder = result
            }
        })
        // Gives up after 10 s without throwing, and null is then returned.
        idleUntil { resultHolder != null }
        return resultHolder
    }

    /**
     * Written by the completion callback and read in the wait loop, which may run on different
     * threads.
     */
    @Volatile
    private var resultHolder: InitResult? = null

    /** Runs the main looper until [done] or 10 s. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // Returns silently on timeout, and callers assert afterwards. A done that never holds
        // turns this into a fixed wait.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Leaves time for background work, such as HTTP answers, to post to the looper.
            Thread.sleep(20)
        }
    }

    /** Collects the String actions posted on EventBus. */
    class Actions {
        /**
         * Synchronized because EventBus may deliver on a posting thread other than the test's.
         */
        val received = java.util.Collections.synchronizedList(ArrayList<String>())

        @Subscribe
        fun onEvent(action: String) {
            received.add(action)
        }

        fun register() = apply { EventBus.getDefault().register(this) }
        fun unregister() = EventBus.getDefault().unregister(this)
    }
}
