// Stand-in for the JPush SDK's entry point (JPush/JCore are not served here; a push service is a
// server that commands devices). init() makes a registration id for this app install (kept in the
// app's SharedPreferences) and the switches the app sets are recorded. No server is contacted.
//
// A run or test delivers a push as the push service would, through the static entries
// deliverMessage(context, CustomMessage) and deliverNotification(context, NotificationMessage):
// they hand the message to every receiver of the app's manifest that extends
// JPushMessageReceiver (JPushMessageReceiver.onMessage / onNotifyMessageArrived), on the main
// thread (at once when called on it, else posted to it).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import cn.jpush.android.data.JPushCollectControl;
import cn.jpush.android.service.JPushMessageReceiver;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REG_ID = "registration_id";

    private static boolean debugMode;
    private static boolean smartPushEnabled = true;
    private static boolean linkMergeEnabled = true;
    private static boolean geofenceEnabled = true;
    private static JPushCollectControl collectControl;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
        smartPushEnabled = enable;
    }

    public static void setLinkMergeEnable(Context context, boolean enable) {
        linkMergeEnabled = enable;
    }

    public static void setGeofenceEnable(Context context, boolean enable) {
        geofenceEnabled = enable;
    }

    public static void setCollectControl(Context context, JPushCollectControl control) {
        collectControl = control;
    }

    /** Registers this install: makes its registration id on the first call and keeps it. */
    public static synchronized void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REG_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, id).apply();
        }
        if (debugMode) {
            Log.d(TAG, "init, registration id " + id);
        }
    }

    /** The registration id of this install, or null before init() was ever called. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    /** Hands a custom (in-app) message to the app's receivers, as the push service does. */
    public static boolean deliverMessage(Context context, CustomMessage message) {
        Context app = context.getApplicationContext();
        List<JPushMessageReceiver> receivers = findReceivers(app);
        onMainThread(() -> {
            for (JPushMessageReceiver r : receivers) {
                r.onMessage(app, message);
            }
        });
        return !receivers.isEmpty();
    }

    /** Hands a notification message to the app's receivers, as the push service does. */
    public static boolean deliverNotification(Context context, NotificationMessage message) {
        Context app = context.getApplicationContext();
        List<JPushMessageReceiver> receivers = findReceivers(app);
        onMainThread(() -> {
            for (JPushMessageReceiver r : receivers) {
                r.onNotifyMessageArrived(app, message);
            }
        });
        return !receivers.isEmpty();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void onMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** New instances of the receivers the app's manifest declares that extend JPushMessageReceiver. */
    private static List<JPushMessageReceiver> findReceivers(Context context) {
        List<JPushMessageReceiver> list = new ArrayList<>();
        PackageInfo info;
        try {
            info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            return list;
        }
        if (info.receivers == null) {
            return list;
        }
        for (ActivityInfo ai : info.receivers) {
            try {
                Class<?> c = Class.forName(ai.name, true, JPushMessageReceiver.class.getClassLoader());
                if (JPushMessageReceiver.class.isAssignableFrom(c)) {
                    list.add((JPushMessageReceiver) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "receiver " + ai.name + " not usable: " + e);
            }
        }
        return list;
    }
}
