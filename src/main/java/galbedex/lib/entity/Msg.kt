package galbedex.lib.entity

/**
 * A message to the user. type 1 = bind request; extras is JSON.
 */
data class Msg(
    val id: Int = 0,
    val type: Int = 0,
    val extras: String = "",
)
