package org.nordaren.easyads

import org.nordaren.easyads.base.IAd

/**
 * Result of one load request, for the code that chooses between networks.
 */
fun interface AdLoadListener {
    /**
     * Only the first answer per request counts; ad may be null when no ad object was made.
     */
    fun onLoadResult(ad: IAd?, success: Boolean)
}
