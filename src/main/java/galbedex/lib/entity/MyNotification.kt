package galbedex.lib.entity

/**
 * A pop-up notice; extras is JSON (detailUrl, detailBtnText, openDetailUrlOutside).
 */
data class MyNotification(
    val id: Int? = null,
    val title: String? = null,
    val content: String? = null,
    val extras: String? = null,
)
