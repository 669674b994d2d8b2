package com.vk.auth.terms

/**
 * A screen that shows the terms of service: whether the user accepted them, and their two links.
 */
interface TermsPresenter {

    var termsAreConfirmed: Boolean

    fun onTermsLinkClick()

    fun onPrivacyLinkCLick()
}
