/*
 * Goods record: id and name may be null, and prices are strings defaulting to empty.
 */
package galbedex.lib.entity

data class ActualGoods(
    val id: Int? = null,
    val name: String? = null,
    val nowPrice: String = "",
    val originPrice: String = "",
)
