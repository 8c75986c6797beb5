package galbedex.lib.entity

/**
 * One page of records, which stays null rather than empty when absent.
 */
data class MyPage<T>(
    val records: List<T>? = null,
)
