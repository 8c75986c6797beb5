package galbedex.lib.entity

/**
 * A LiveData value that is to be handled once (navigation, toasts).
 */
open class Event<out T>(private val content: T) {
    /**
     * Only getContentIfNotHandled sets this. peekContent leaves it unchanged.
     */
    var hasBeenHandled = false
        private set

    /** The content, or null once it has been handled. */
    fun getContentIfNotHandled(): T? {
        // Only the first call returns content. When T is nullable, a null content also reads as
        // null on that first call.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /** The content, handled or not. */
    fun peekContent(): T = content
}
