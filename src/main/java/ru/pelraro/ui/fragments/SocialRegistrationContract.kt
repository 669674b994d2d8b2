/*
 * Declares the two sides of registering through a social account. The presenter gets lifecycle
 * calls and the VK account the user picked. The view shows progress, account choices,
 * authorization results, prefilled fields, the form, errors or completion.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.auth.request.VKTokenRequest
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.registration.ui.AccountData

interface SocialRegistrationContract {

    interface View {
        fun showProgress()
        fun showAccountChoices(list: ArrayList<String>)
        fun showVkAccount(account: VKTokenRequest.Account)
        fun showAuthorized(account: VKTokenRequest.Account, authorizeResult: AuthorizeResult)
        fun fillKnownFields(knownFields: SocialAuthKnownFields.KnownFieldValues)
        fun hideProgress()
        fun showRegistrationForm()
        fun showError()
        fun finishRegistration()
        /**
         * Nullable, so the view may have no account data to supply.
         */
        val accountData: AccountData?
    }

    interface Presenter {
        fun onStart()
        fun onVkAccountSelected(account: VKTokenRequest.Account)
        fun onStop()
        fun onDestroy()
    }
}
