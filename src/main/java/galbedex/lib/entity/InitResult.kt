package galbedex.lib.entity

/**
 * Outcome of MKMP.initialize.
 */
enum class InitResult {
    /**
     * Only SUCCESS means the backend accepted the app.
     */
    SUCCESS,
    /** The backend does not know the app key or the app. */
    INVALID_APP,
    /** The backend could not be reached or answered with an error. */
    NETWORK_ERROR,
}
