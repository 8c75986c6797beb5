// Stand-in for GeTui's intent-service base class (GeTui is not served here). The app's subclass is
// declared in its manifest; PushManager finds it there and, on the SDK's single worker thread,
// creates it (attached to the app's context), calls onReceiveClientId / onReceiveMessageData, and
// destroys it, the way the push service hands a client id or a message over. The callbacks do
// nothing unless overridden.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Log;
import com.igexin.sdk.message.GTTransmitMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

public class GTIntentService extends Service {
    private static final String TAG = "GTIntentService";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GTIntentService");
        t.setDaemon(true);
        return t;
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveClientId(Context context, String clientId) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    /** Runs action on a fresh instance of each of the app's services; true if there was one. */
    static Future<Boolean> deliver(Context app, Consumer<GTIntentService> action) {
        return WORKER.submit(() -> {
            List<Class<?>> classes = findServices(app);
            for (Class<?> c : classes) {
                GTIntentService s = (GTIntentService) c.getDeclaredConstructor().newInstance();
                s.attachBaseContext(app);
                // Android calls a service's onCreate and onDestroy on the main thread; this stub
                // calls both on the worker thread.
                s.onCreate();
                try {
                    action.accept(s);
                } finally {
                    s.onDestroy();
                }
            }
            return !classes.isEmpty();
        });
    }

    private static List<Class<?>> findServices(Context app) {
        List<Class<?>> list = new ArrayList<>();
        PackageInfo info;
        try {
            info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return list;
        }
        if (info.services == null) {
            return list;
        }
        for (ServiceInfo si : info.services) {
            try {
                Class<?> c = Class.forName(si.name, true, GTIntentService.class.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(c)) {
                    list.add(c);
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "service " + si.name + " not found: " + e);
            }
        }
        return list;
    }
}
