/*
 * Default helpers that map a network name or a numeric loss code to fixed string codes for bidding
 * notifications, with catch-all fallbacks.
 */
package org.nordaren.easyads.gm.custom.bz

interface BzAd {

    fun getAdnCode(adnName: String?): String {
        return when (adnName) {
            "pangle" -> "1022"
            "baidu" -> "1018"
            "gdt" -> "1012"
            "ks" -> "1019"
            else -> "9999"
        }
    }

    fun getLoseReason(code: Int): String {
        return when (code) {
            1 -> "1"
            10001 -> "2"
            else -> "999"
        }
    }
}
