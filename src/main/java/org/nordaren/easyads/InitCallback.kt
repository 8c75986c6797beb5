package org.nordaren.easyads

/**
 * Called once initialisation is complete.
 */
fun interface InitCallback {
    /**
     * Not called when init returns early: canInit() false, a run in progress, or an earlier run
     * that succeeded.
     */
    fun onInitComplete(success: Boolean)
}
