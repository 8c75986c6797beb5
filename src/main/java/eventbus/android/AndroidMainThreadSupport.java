package eventbus.android;

import android.os.Looper;

import org.greenrobot.eventbus.c_2;
import org.greenrobot.eventbus.e_2;
import org.greenrobot.eventbus.g_2;
import org.greenrobot.eventbus.k_2;

/** Main-thread support backed by the Android main {@link Looper}. */
public class AndroidMainThreadSupport implements g_2 {

    @Override
    public boolean b() {
        // True only on the thread whose Looper is the main Looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public k_2 a(c_2 eventBus) {
        // Each call builds a new poster bound to the main Looper.
        return new e_2(eventBus, Looper.getMainLooper(), 10);
    }

}
