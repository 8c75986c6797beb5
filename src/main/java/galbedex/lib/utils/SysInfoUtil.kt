package galbedex.lib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import galbedex.lib.MKMP
import java.security.MessageDigest

/**
 * Device information.
 */
object SysInfoUtil {
    /** Android's well-known id of broken devices that many phones share. */
    private const val BROKEN_ANDROID_ID = "9774d56d682e549c"

    /**
     * A stable id of this device (MD5 of the Android ID, or of MKMP's client id where the Android ID
     * is missing), given to [callback] on the main thread.
     */
    @SuppressLint("HardwareIds")
    fun getDevUniqueId(context: Context, callback: (String?) -> Unit) {
        val appContext = context.applicationContext
        MKMP.getInstance().runOnIoThread {
            val id = try {
                val androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
                val source = if (androidId.isNullOrBlank() || androidId == BROKEN_ANDROID_ID) {
                    MKMP.getInstance().clientId
                } else {
                    androidId
                }
                source?.let { md5(it) }
            } catch (e: Throwable) {
                null
            }
            Handler(Looper.getMainLooper()).post { callback(id) }
        }
    }

    private fun md5(s: String): String {
        return MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
