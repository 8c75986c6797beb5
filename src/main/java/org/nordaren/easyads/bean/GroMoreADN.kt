package org.nordaren.easyads.bean

/**
 * A network (ADN) configured in GroMore: "baidu", "beizi", "gdt", "ks", "mintegral", "sigmob".
 */
data class GroMoreADN(
    val name: String = "",
    val enabled: Boolean = false,
    val appId: String = "",
    val appKey: String = ""
)
