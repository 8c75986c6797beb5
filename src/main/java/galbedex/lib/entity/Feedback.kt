package galbedex.lib.entity

/**
 * Mutable holder for content and channel, both null until assigned.
 */
class Feedback {
    var content: String? = null
    var channel: String? = null
}
