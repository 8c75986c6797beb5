// Stand-in for the wandersnail commons logger (not served here), written from its callers, onto
// android.util.Log: d, i, w, e.
package cn.wandersnail.commons.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    private static String text(String msg) {
        return String.valueOf(msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, text(msg), t);
    }
}
