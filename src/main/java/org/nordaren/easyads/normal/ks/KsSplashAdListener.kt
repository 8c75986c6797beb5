/*
 * Reports a splash ad's load result to SplashListener and leaves the other events to the
 * InternalSimpleAdListener base, except for clicks.
 */
package org.nordaren.easyads.normal.ks

import org.nordaren.easyads.AdListener
import org.nordaren.easyads.InternalSimpleAdListener
import org.nordaren.easyads.SplashListener
import org.nordaren.easyads.base.IAd

internal class KsSplashAdListener(
    private val listener: SplashListener,
    adListener: AdListener
) : InternalSimpleAdListener(adListener) {
    override fun onLoad(ad: IAd) {
        listener.onLoadResult(ad, true)
        super.onLoad(ad)
    }

    override fun onLoadFail(ad: IAd?) {
        // A failed load goes only to SplashListener, not to the base class.
        listener.onLoadResult(ad, false)
    }

    override fun onClicked(ad: IAd) {
        // 空实现，阻止父类的默认行为
    }
}
