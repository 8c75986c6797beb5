/*
 * Wraps an app AdListener, which may be null, and re-dispatches each of the nine events it
 * overrides through ThreadPoolUtils.runOnMainThread, so callbacks a network fires on any thread
 * reach the app on the main thread. Subclasses override single events to act on them before or
 * instead of forwarding.
 */
package org.nordaren.easyads

import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.utils.ThreadPoolUtils

/**
 * Forwards every event to the app's listener, on the main thread. Subclasses intercept the events
 * they handle themselves.
 */
open class InternalSimpleAdListener(private val listener: AdListener?) : AdListener {
    override fun onCreate(ad: IAd) {
        // The listener is null-checked inside the posted block, so with no app listener each event
        // is simply dropped.
        ThreadPoolUtils.runOnMainThread { listener?.onCreate(ad) }
    }

    override fun onLoad(ad: IAd) {
        ThreadPoolUtils.runOnMainThread { listener?.onLoad(ad) }
    }

    override fun onLoadFail(ad: IAd?) {
        ThreadPoolUtils.runOnMainThread { listener?.onLoadFail(ad) }
    }

    override fun onRenderSuccess(ad: IAd) {
        ThreadPoolUtils.runOnMainThread { listener?.onRenderSuccess(ad) }
    }

    override fun onRenderFail(ad: IAd) {
        ThreadPoolUtils.runOnMainThread { listener?.onRenderFail(ad) }
    }

    override fun onShow(ad: IAd) {
        ThreadPoolUtils.runOnMainThread { listener?.onShow(ad) }
    }

    override fun onClicked(ad: IAd) {
        ThreadPoolUtils.runOnMainThread { listener?.onClicked(ad) }
    }

    override fun onClose(ad: IAd) {
        ThreadPoolUtils.runOnMainThread { listener?.onClose(ad) }
    }

    override fun onDislike(ad: IAd, reason: String?) {
        ThreadPoolUtils.runOnMainThread { listener?.onDislike(ad, reason) }
    }
}
