// Stand-in for JCore's collection/wake-up switches (JPush/JCore are not served here): the app
// turns auto wake-up and app-terminate handling off; the stand-in does neither and keeps the values.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean autoWakeup = true;
    private static boolean appTerminate = true;

    public static void enableAutoWakeup(Context context, boolean enable) {
        autoWakeup = enable;
    }

    public static void enableAppTerminate(Context context, boolean enable) {
        appTerminate = enable;
    }
}
