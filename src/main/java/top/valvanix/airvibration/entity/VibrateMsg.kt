/*
 * Event posted over EventBus naming a message type; mode defaults to -1.
 */
package top.valvanix.airvibration.entity

data class VibrateMsg(val type: String, val mode: Int = -1)
