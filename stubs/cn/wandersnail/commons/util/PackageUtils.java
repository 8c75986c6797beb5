// Stand-in for the wandersnail commons app utils (not served here), written from its callers:
// isDebuggable(ctx) the app is a debuggable build, getMetaDataValue(ctx, key) a manifest meta-data
// value as text, isAppInstalled(ctx, pkg) a package is installed.
package cn.wandersnail.commons.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.wandersnail.commons.base.ActivityStack;

public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isDebuggable(Context context) {
        ActivityStack.getInstance(context);
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getMetaDataValue(Context context, String key) {
        ActivityStack.getInstance(context);
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        ActivityStack.getInstance(context);
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
