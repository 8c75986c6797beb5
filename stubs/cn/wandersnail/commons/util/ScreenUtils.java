// Stand-in for the wandersnail commons UI utils (not served here), written from its callers:
// dp to px as int and as float, the Activity of a Context, screen height and width, the real
// screen size {width, height}, the status-bar height.
package cn.wandersnail.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.wandersnail.commons.base.ActivityStack;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    private static Resources resources() {
        Context app = ActivityStack.getInstance().getApplication();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp2pxF(dp) + 0.5f);
    }

    public static float dp2pxF(float dp) {
        return dp * metrics().density;
    }

    /** The Activity a Context is or wraps, or null. */
    public static Activity getActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Screen height in px (the app's display area). */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Screen width in px (the app's display area). */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** The real size of the activity's screen in px, {width, height}, system bars included. */
    public static int[] getRealScreenSize(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
            return new int[]{bounds.width(), bounds.height()};
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Status-bar height in px, 0 if the system does not say. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
