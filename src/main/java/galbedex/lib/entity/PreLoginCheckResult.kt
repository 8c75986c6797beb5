/*
 * Reply data of preLoginCheck; the flag is null when the backend omits it.
 */
package galbedex.lib.entity

data class PreLoginCheckResult(
    val verifyCodeRequired: Boolean? = null,
)
