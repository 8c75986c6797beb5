/*
 * Goods record whose prices default to empty strings; checked is its only mutable field.
 */
package galbedex.lib.entity

data class AppGoods(
    val id: Int? = null,
    val name: String? = null,
    val nowPrice: String = "",
    val originPrice: String = "",
    var checked: Boolean = false,
    val recommend: Boolean = false,
    val type: Int? = null,
)
