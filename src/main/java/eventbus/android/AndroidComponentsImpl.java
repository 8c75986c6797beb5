package eventbus.android;

import org.greenrobot.eventbus.android.AndroidLogger;

/** The implementation AndroidComponentsLoader creates when a main Looper exists. */
public class AndroidComponentsImpl extends AndroidComponents {

    public AndroidComponentsImpl() {
        super(new AndroidLogger("EventBus"), new AndroidMainThreadSupport());
    }

}
