package org.nordaren.easyads

import org.nordaren.easyads.base.IAd

/**
 * Events of a rewarded video ad. When the ad closes, either onRewardArrived (watched enough) or
 * onSkip comes first, then onClose.
 */
interface RewardAdListener : AdListener {
    /**
     * All three default to nothing, so a listener overrides only what it uses.
     */
    fun onRewardArrived(ad: IAd) {}

    fun onSkip(ad: IAd) {}

    fun onVideoError(ad: IAd) {}
}
