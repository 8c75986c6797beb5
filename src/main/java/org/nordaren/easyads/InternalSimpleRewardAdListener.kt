/*
 * Adds main-thread forwarding of the three rewarded-video events; it keeps its own typed reference
 * to the same listener, since the parent's field is private and only an AdListener.
 */
package org.nordaren.easyads

import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.utils.ThreadPoolUtils

/**
 * Like [InternalSimpleAdListener], for rewarded video ads.
 */
open class InternalSimpleRewardAdListener(private val listener: RewardAdListener?) :
    InternalSimpleAdListener(listener), RewardAdListener {
    override fun onRewardArrived(ad: IAd) {
        // Dropped when no app listener was given.
        ThreadPoolUtils.runOnMainThread { listener?.onRewardArrived(ad) }
    }

    override fun onSkip(ad: IAd) {
        ThreadPoolUtils.runOnMainThread { listener?.onSkip(ad) }
    }

    override fun onVideoError(ad: IAd) {
        ThreadPoolUtils.runOnMainThread { listener?.onVideoError(ad) }
    }
}
