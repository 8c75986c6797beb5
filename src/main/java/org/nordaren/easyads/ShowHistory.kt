package org.nordaren.easyads

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * When each ad type of each network (adn "GroMore" or a directly requested network) was last shown
 * and how often it was shown today, kept in SharedPreferences so the limits hold across restarts.
 */
object ShowHistory {
    /**
     * Null until init; every method below throws before EasyAds.init has called it.
     */
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("easyads_show_history", Context.MODE_PRIVATE)
    }

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe. The day turns at
     * midnight in the device's default time zone.
     */
    private fun day(time: Long): String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(time))

    /**
     * Records a show at time (millis): the last show time, and one more show on that day.
     */
    @Synchronized
    fun setDisplayTime(adn: String, adType: String, time: Long) {
        val prefs = prefs!!
        val key = "${adn}_$adType"
        val day = day(time)
        // Example: 3 shows stored for yesterday, so today's first show stores count 1.
        val count = if (prefs.getString("${key}_day", null) == day) prefs.getInt("${key}_count", 0) else 0
        // apply() writes to disk later, but reads in this process see the new values at once.
        prefs.edit()
            .putLong("${key}_time", time)
            .putString("${key}_day", day)
            .putInt("${key}_count", count + 1)
            .apply()
    }

    /**
     * Millis of the last show, 0 when never shown.
     */
    @Synchronized
    fun getDisplayTime(adn: String, adType: String): Long {
        return prefs!!.getLong("${adn}_${adType}_time", 0L)
    }

    /**
     * Number of shows today.
     */
    @Synchronized
    fun getDailyDisplayTimes(adn: String, adType: String): Int {
        val prefs = prefs!!
        val key = "${adn}_$adType"
        // A stale day reads as 0 without being cleared; the next show overwrites it.
        return if (prefs.getString("${key}_day", null) == day(System.currentTimeMillis())) {
            prefs.getInt("${key}_count", 0)
        } else 0
    }
}
