package org.nordaren.easyads.utils

/**
 * GDT may hand back an ad that was already shown; its request_id tells. Remembers the request ids
 * per ad type for the process lifetime.
 */
object AdUtil {
    /**
     * One set per ad type. It is never cleared.
     */
    private val shownRequestIds = HashMap<String, MutableSet<String>>()

    /**
     * True when this request id was seen before for the type; otherwise records it and returns
     * false. A blank id is never treated as a repeat.
     */
    @Synchronized
    fun isGdtAdShown(adType: String, requestId: String): Boolean {
        if (requestId.isBlank()) return false
        // add() returns false when the id is already present, so the negation means a repeat.
        // getOrPut creates the set on the first use of a type.
        return !shownRequestIds.getOrPut(adType) { HashSet() }.add(requestId)
    }
}
