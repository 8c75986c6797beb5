package galbedex.lib.iter

/**
 * Choices of the VIP renewal reminder (AppUtils.checkAndShowReviewAlert).
 */
interface ReviewAlertCallback {
    /**
     * Called when the user picks paying from the renewal reminder.
     */
    fun goPay()

    /**
     * Called when the user picks watching an ad from the renewal reminder.
     */
    fun watchAd()
}
