package galbedex.lib.entity

/**
 * Recommended-apps banner: the apps, the image ratio ("w:h"), the loop time in milliseconds and
 * whether the banner can be clicked / closed.
 */
data class RecommendAppConfig(
    val apps: List<RecommendApp>? = null,
    val dimensionRatio: String? = null,
    val loopDuration: Int? = null,
    val clickable: Boolean? = null,
    val closeable: Boolean? = null,
)
