// Stand-in for the wandersnail commons logger (not served here), written from its callers, onto
// android.util.Log: d/i/w/e, and the short names the callers also use: f = error, g = error with a
// throwable, j = info, p = warning. (Callers that name it m_2 import it under that name.)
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

    public static void f(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    public static void g(String tag, String msg, Throwable t) {
        Log.e(tag, text(msg), t);
    }

    public static void j(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void p(String tag, String msg) {
        Log.w(tag, text(msg));
    }
}
