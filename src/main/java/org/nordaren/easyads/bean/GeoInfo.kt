package org.nordaren.easyads.bean

/**
 * A location fix handed to the ad networks; secondsTimestamp is in seconds.
 */
data class GeoInfo(
    val latitude: Double,
    val longitude: Double,
    val secondsTimestamp: Long
)
