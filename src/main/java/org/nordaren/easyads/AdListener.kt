package org.nordaren.easyads

import org.nordaren.easyads.base.IAd

/**
 * Events of one ad. Every method has an empty default, so callers override only what they need.
 */
interface AdListener {
    /** The ad object exists (before it loads). */
    fun onCreate(ad: IAd) {}

    fun onLoad(ad: IAd) {}

    /** Loading failed, or no ad may be shown; ad is null when none was created. */
    fun onLoadFail(ad: IAd?) {}

    fun onRenderSuccess(ad: IAd) {}

    fun onRenderFail(ad: IAd) {}

    fun onShow(ad: IAd) {}

    fun onClicked(ad: IAd) {}

    fun onClose(ad: IAd) {}

    fun onDislike(ad: IAd, reason: String?) {}
}
