package galbedex.lib.entity

/**
 * A newer app version offered for download.
 */
data class UpdateInfo(
    val versionCode: Int? = null,
    val versionName: String? = null,
    val downloadUrl: String? = null,
    val description: String? = null,
    val forced: Boolean? = null,
)
