package galbedex.lib.ui.update

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import galbedex.lib.helper.AppUpdateHelper

/**
 * Offers the in-app update of [helper]'s provider. Update opens the download and then exits (the
 * new package replaces this one) when forced, else goes on; refusing a forced update exits, putting
 * off a normal one goes on and is remembered by AppUpdateUtil.
 */
class AppUpdateDialog(
    private val activity: Activity,
    private val helper: AppUpdateHelper,
    private val callback: AppUpdateCallback,
) {
    fun show() {
        val info = helper.provider?.updateInfo
        val forced = info?.forced == true
        val title = "发现新版本" + (info?.versionName?.let { " $it" } ?: "")
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(info?.description ?: "")
            .setCancelable(false)
            .setPositiveButton("立即更新") { _, _ ->
                if (!helper.download()) {
                    Toast.makeText(activity, "无法打开下载地址", Toast.LENGTH_SHORT).show()
                }
                if (forced) callback.callExitApp() else callback.callNavigate()
            }
            .setNegativeButton(if (forced) "退出应用" else "以后再说") { _, _ ->
                if (forced) {
                    callback.callExitApp()
                } else {
                    info?.versionCode?.let { AppUpdateUtil.ignore(it) }
                    callback.callNavigate()
                }
            }
            .show()
    }
}
