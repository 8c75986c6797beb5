package eventbus.android;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

/** Main-thread support backed by the Android main {@link Looper}. */
public class AndroidMainThreadSupport implements MainThreadSupport {

    @Override
    public boolean isMainThread() {
        // True only on the thread whose Looper is the main Looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBus eventBus) {
        // Each call builds a new poster bound to the main Looper.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

}
