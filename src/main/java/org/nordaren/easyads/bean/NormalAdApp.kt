package org.nordaren.easyads.bean

/**
 * A network requested directly (without GroMore), with its app id and ad codes.
 */
data class NormalAdApp(
    val adnName: String? = null,
    val priority: Int? = null,
    val appId: String? = null,
    val codeList: List<NormalAdCode>? = null
)
