package org.nordaren.easyads.bean

/**
 * An ad code (slot) of a directly requested network. type is "splash", "feed", "banner",
 * "interstitial_vertical", "full_video_landscape", "reward_vertical" and so on; aspectRatio is
 * "w:h".
 */
data class NormalAdCode(
    val codeId: String? = null,
    val type: String? = null,
    val renderType: Int? = null,
    val enabled: Boolean? = null,
    val aspectRatio: String? = null
)
