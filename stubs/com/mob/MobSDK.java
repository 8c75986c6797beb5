// Stand-in for MobSDK, the base of Mob's SMS verification service (not served here): keeps the
// app key/secret given to init and the privacy grant; SMSSDK is the working part.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static boolean policyGranted;
    private static MobCustomController customController;

    public static synchronized void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }

    public static synchronized String getAppkey() {
        return appKey;
    }

    public static synchronized void submitPolicyGrantResult(MobCustomController controller, boolean granted) {
        customController = controller;
        policyGranted = granted;
    }
}
