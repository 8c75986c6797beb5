package org.nordaren.easyads

/**
 * An AdListener to subclass, overriding only the events needed.
 */
open class SimpleAdListener : AdListener
