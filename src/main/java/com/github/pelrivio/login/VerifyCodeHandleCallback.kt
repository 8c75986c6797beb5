package com.github.pelrivio.login

/**
 * What LoginUtil.handleMobEvent needs from the page sending/verifying an SMS code: the Mob SMSSDK
 * constants (supplied by the app) and the page's reactions.
 */
interface VerifyCodeHandleCallback {
    /**
     * Each of the three must return the matching constant of the SMSSDK the app links.
     */
    fun resultCompleteCode(): Int

    fun getVerificationEventCode(): Int

    fun submitVerificationEventCode(): Int

    fun dismissSending()

    fun onSendSuccess()

    fun onVerifySuccess()

    fun onVerifyError()
}
