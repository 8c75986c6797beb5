package galbedex.lib.entity

import androidx.lifecycle.Observer

/**
 * Observes an [Event] and passes its content on only if it has not been handled yet.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        // Null content is never passed on, even on the first delivery.
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
