package org.nordaren.easyads.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * One shared thread pool for background work, and the main thread for UI work. The "run"/"main"
 * calls on the main thread run at once when already there; the "post" calls always queue.
 */
object ThreadPoolUtils {
    /**
     * A cached pool makes threads on demand and reuses idle ones. There is no upper bound, so each
     * blocking task holds its own thread.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun execute(block: () -> Unit) {
        executor.execute(block)
    }

    /**
     * These four are aliases of execute().
     */
    fun executeBackground(block: () -> Unit) = execute(block)

    fun executeOnThreadPool(block: () -> Unit) = execute(block)

    fun runInBackground(block: () -> Unit) = execute(block)

    fun io(block: () -> Unit) = execute(block)

    /**
     * Exceptions thrown by the task surface from Future.get(), not from this call.
     */
    fun <T> runOnThreadPool(task: Callable<T>): Future<T> = executor.submit(task)

    fun <T> submitToThreadPool(task: Callable<T>): Future<T> = executor.submit(task)

    fun <T> callOnThreadPool(task: Callable<T>): Future<T> = executor.submit(task)

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /**
     * On the main thread the block runs synchronously, before the caller's next line. From any
     * other thread it is queued.
     */
    fun runOnUiThread(block: () -> Unit) {
        if (isMainThread()) block() else mainHandler.post(block)
    }

    fun runOnMainThread(block: () -> Unit) = runOnUiThread(block)

    fun mainThread(block: () -> Unit) = runOnUiThread(block)

    /**
     * Always queues, even on the main thread. It defers the block until the current message has
     * finished.
     */
    fun postOnUiThread(block: () -> Unit) {
        mainHandler.post(block)
    }

    fun postToMainThread(block: () -> Unit) = postOnUiThread(block)

    fun post(block: () -> Unit) = postOnUiThread(block)
}
