package org.nordaren.easyads

/**
 * A mask (e.g. a loading dialog) shown while an ad that plays at once is loading.
 */
interface LoadingMask {
    fun show()

    fun dismiss()
}
