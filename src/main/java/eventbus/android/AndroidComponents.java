package eventbus.android;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class AndroidComponents {

    /**
     * Null when no main Looper exists or the implementation cannot be created; check isAvailable()
     * before using getInstance().
     */
    private static final AndroidComponents instance;

    public static boolean isAvailable() {
        return instance != null;
    }

    static {
        // Only instantiated when running on Android (a main Looper exists)
        instance = AndroidComponentsLoader.isMainLooperPresent() ? AndroidComponentsLoader.createImpl() : null;
    }

    public static AndroidComponents getInstance() {
        return instance;
    }

    public final Logger eventBus;
    public final MainThreadSupport mainThreadSupport;

    public AndroidComponents(Logger eventBus, MainThreadSupport mainThreadSupport) {
        this.eventBus = eventBus;
        this.mainThreadSupport = mainThreadSupport;
    }

}
