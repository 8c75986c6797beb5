/*
 * Reports a reward ad's load result to AdLoadListener and leaves the other events to the
 * InternalSimpleRewardAdListener base.
 */
package org.nordaren.easyads.normal.ks

import org.nordaren.easyads.AdLoadListener
import org.nordaren.easyads.InternalSimpleRewardAdListener
import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.base.IAd

internal class KsRewardAdListener(
    private val listener: AdLoadListener,
    adListener: RewardAdListener
) : InternalSimpleRewardAdListener(adListener) {

    override fun onLoad(ad: IAd) {
        listener.onLoadResult(ad, true)
        super.onLoad(ad)
    }

    override fun onLoadFail(ad: IAd?) {
        // A failure goes only to the load listener; the base class is not called.
        listener.onLoadResult(ad, false)
    }
}
