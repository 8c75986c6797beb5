/*
 * Reports a feed ad's load result to AdLoadListener and leaves the other ad events to the
 * InternalSimpleAdListener base.
 */
package org.nordaren.easyads.normal.ks

import org.nordaren.easyads.AdListener
import org.nordaren.easyads.AdLoadListener
import org.nordaren.easyads.InternalSimpleAdListener
import org.nordaren.easyads.base.IAd

internal class KsFeedAdListener(
    private val listener: AdLoadListener,
    adListener: AdListener
) : InternalSimpleAdListener(adListener) {
    override fun onLoad(ad: IAd) {
        listener.onLoadResult(ad, true)
        // Success is reported before the base class sees the load.
        super.onLoad(ad)
    }

    override fun onLoadFail(ad: IAd?) {
        listener.onLoadResult(ad, false)
    }
}
