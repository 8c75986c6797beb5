package galbedex.lib.ui.update

import galbedex.lib.MKMP

/**
 * How often an update is offered: a version the user put off ("later") is not offered again for
 * a day. Forced updates are never put off (refusing one leaves the app).
 */
object AppUpdateUtil {
    private const val KEY_IGNORED_PREFIX = "app_update_ignored_time_"
    const val PROMPT_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L

    fun canPrompt(versionCode: Int): Boolean {
        val ignoredAt = MKMP.getInstance().getMMKV().decodeLong(KEY_IGNORED_PREFIX + versionCode, 0L)
        return System.currentTimeMillis() - ignoredAt >= PROMPT_INTERVAL_MILLIS
    }

    /** The user put off the update to [versionCode]. */
    fun ignore(versionCode: Int) {
        MKMP.getInstance().getMMKV().encode(KEY_IGNORED_PREFIX + versionCode, System.currentTimeMillis())
    }
}
