// Stand-in for the GeTui push SDK's entry point (GeTui is not served here; a push service is a
// server that commands devices). initialize() makes a client id for this app install (kept in the
// app's SharedPreferences) and hands it to the app's GTIntentService.onReceiveClientId; the
// feature switches the app sets are recorded. No server is contacted.
//
// A run or test delivers a pass-through message as the push service would, through the static
// entry deliverTransmitMessage(context, payload): it hands a GTTransmitMessage to
// onReceiveMessageData of every service in the app's manifest that extends GTIntentService, on the
// SDK's own worker thread (as the SDK does), and returns once they have returned.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import com.igexin.sdk.message.GTTransmitMessage;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

public class PushManager {
    private static final String PREFS = "getui_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final PushManager INSTANCE = new PushManager();

    private boolean scenePush = true;
    private boolean individuationPush = true;
    private boolean emergencyPush = true;
    private boolean linkMerge = true;
    private boolean imeiEnable = true;
    private boolean imsiEnable = true;
    private boolean iccIdEnable = true;
    private IUserLoggerInterface debugLogger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Early set-up before consent; the stand-in has nothing to prepare. */
    public void preInit(Context context) {
    }

    /** Registers this install: makes its client id on the first call, then reports it to the app. */
    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        String cid;
        synchronized (this) {
            SharedPreferences prefs = prefs(app);
            cid = prefs.getString(KEY_CLIENT_ID, null);
            if (cid == null) {
                cid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_CLIENT_ID, cid).apply();
            }
        }
        log("initialize, clientid " + cid);
        String id = cid;
        GTIntentService.deliver(app, s -> s.onReceiveClientId(app, id));
    }

    /** The client id of this install, or null before initialize() was ever called. */
    public String getClientid(Context context) {
        return prefs(context.getApplicationContext()).getString(KEY_CLIENT_ID, null);
    }

    public void setScenePush(Context context, boolean enable) {
        scenePush = enable;
    }

    public void setIndividuationPush(Context context, boolean enable) {
        individuationPush = enable;
    }

    public void setEmergencyPush(Context context, boolean enable) {
        emergencyPush = enable;
    }

    public void setLinkMerge(Context context, boolean enable) {
        linkMerge = enable;
    }

    public void setImeiEnable(Context context, boolean enable) {
        imeiEnable = enable;
    }

    public void setImsiEnable(Context context, boolean enable) {
        imsiEnable = enable;
    }

    public void setIccIdEnable(Context context, boolean enable) {
        iccIdEnable = enable;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        debugLogger = logger;
    }

    /**
     * Hands a pass-through message with this payload to the app's GTIntentService subclasses, as
     * the push service does; returns whether one was found, after they have handled it.
     */
    public static boolean deliverTransmitMessage(Context context, byte[] payload) {
        Context app = context.getApplicationContext();
        GTTransmitMessage msg = new GTTransmitMessage(payload);
        INSTANCE.log("transmit message, " + payload.length + " bytes");
        try {
            return GTIntentService.deliver(app, s -> s.onReceiveMessageData(app, msg)).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    private void log(String s) {
        IUserLoggerInterface l = debugLogger;
        if (l != null) {
            l.log(s);
        }
    }

    private static SharedPreferences prefs(Context app) {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
