// Stand-in for GeTui's push service base class (GeTui is not served here): the app subclasses it
// only so the SDK has a service of the app to run under. It offers no binding.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
