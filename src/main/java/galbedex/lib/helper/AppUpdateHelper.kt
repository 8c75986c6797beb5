package galbedex.lib.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import galbedex.lib.iter.UpdateInfoProvider
import galbedex.lib.utils.AppUtils

/**
 * In-app update from the provider's UpdateInfo: whether it is newer than this build, and the
 * download (its URL is opened in the browser, which fetches and installs the package).
 */
class AppUpdateHelper(private val activity: Activity, val provider: UpdateInfoProvider?) {
    fun hasNew(): Boolean {
        val info = provider?.updateInfo ?: return false
        // A missing versionCode counts as 0, which is never newer than a build with code 0 or
        // above.
        return (info.versionCode ?: 0) > AppUtils.getVersionCode()
    }

    /** Opens the download URL; false when there is none or nothing can open it. */
    fun download(): Boolean {
        val url = provider?.updateInfo?.downloadUrl
        if (url.isNullOrBlank()) return false
        return try {
            // NEW_TASK lets the browser open in its own task, apart from this app's back stack.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            // No app can handle the URL: this returns false instead of crashing.
            false
        }
    }
}
