// Stand-in for JPush's service base class (JPush is not served here): the app subclasses it only
// so the SDK has a service of the app to run under. It offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
