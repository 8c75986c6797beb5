/*
 * One numbered vibration step with amplitude and on/off durations, sorted by id.
 */
package top.valvanix.airvibration.entity

class VibrateCell : Comparable<VibrateCell> {
    var id: Int = 0
    var amplitude: Int = 0
    var offMillis: Long = 0
    var onMillis: Long = 0
    override fun compareTo(other: VibrateCell) = id.compareTo(other.id)
}
