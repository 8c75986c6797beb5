/*
 * Reports a full-screen video ad's load result to AdLoadListener and leaves the other events to
 * the InternalSimpleAdListener base.
 */
package org.nordaren.easyads.normal.ks

import org.nordaren.easyads.AdListener
import org.nordaren.easyads.AdLoadListener
import org.nordaren.easyads.InternalSimpleAdListener
import org.nordaren.easyads.base.IAd

internal class KsFullVideoAdListener(
    private val listener: AdLoadListener,
    adListener: AdListener
) : InternalSimpleAdListener(adListener) {
    override fun onLoad(ad: IAd) {
        listener.onLoadResult(ad, true)
        super.onLoad(ad)
    }

    override fun onLoadFail(ad: IAd?) {
        // A failure goes only to the load listener; the base class is not called.
        listener.onLoadResult(ad, false)
    }
}
