/*
 * One entry of RecommendAppConfig.apps; every field is optional.
 */
package galbedex.lib.entity

data class RecommendApp(
    val packageName: String? = null,
    val detailUrl: String? = null,
    val defaultDetailUrl: String? = null,
    val imageUrl: String? = null,
)
