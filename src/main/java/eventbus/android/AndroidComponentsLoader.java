package eventbus.android;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidComponentsLoader {

    private static final String IMPL_CLASS_NAME = "eventbus.android.AndroidComponentsImpl";

    /**
     * Only loads the class; does not construct it.
     */
    public static boolean isImplPresent() {
        try {
            Class.forName(IMPL_CLASS_NAME);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static AndroidComponents createImpl() {
        try {
            Class<?> implClass = Class.forName(IMPL_CLASS_NAME);
            // Needs a public no-argument constructor. Any Throwable, including a failed cast,
            // gives null instead of propagating.
            return (AndroidComponents) implClass.getConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /** Looks up the main Looper reflectively so this works without the Android classes present. */
    public static boolean isMainLooperPresent() {
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
            // getMainLooper is static, so the receiver is null. A null Looper counts as absent.
            Object mainLooper = getMainLooperMethod.invoke(null);
            return mainLooper != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException ignored) {
            return false;
        }
    }

}
