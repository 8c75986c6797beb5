package galbedex.lib.net.callback

/**
 * Result of a backend call that carries no data; called on the main thread.
 */
interface SimpleRespCallback {
    /**
     * success is true only for code 0. code -1 means no reply or an unreadable reply.
     */
    fun onResponse(success: Boolean, code: Int, msg: String)
}
