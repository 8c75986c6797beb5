package galbedex.lib.net.callback

/**
 * Result of a backend call with its data (null on failure or when the server sent none); called on
 * the main thread.
 */
interface RespDataCallback<in T> {
    /**
     * success is true only for code 0. code -1 means no reply, and msg is never null.
     */
    fun onResponse(success: Boolean, code: Int, msg: String, data: T?)
}
