package eventbus.android;

import org.greenrobot.eventbus.f_2;
import org.greenrobot.eventbus.g_2;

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

    public final f_2 eventBus;
    public final g_2 mainThreadSupport;

    public AndroidComponents(f_2 eventBus, g_2 mainThreadSupport) {
        this.eventBus = eventBus;
        this.mainThreadSupport = mainThreadSupport;
    }

}
