/*
 * Maps an ad network name to a numeric code; null or unknown names yield 10.
 */
package org.nordaren.easyads.gm.custom.bd

interface BdAd {
    /**
     * 根据id返回穿山甲渠道ID
     */
    fun getAdnCode(adnName: String?): Int = when (adnName) {
        "pangle" -> 1
        "gdt" -> 2
        "ks" -> 3
        "sigmob" -> 4
        else -> 10
    }
}
