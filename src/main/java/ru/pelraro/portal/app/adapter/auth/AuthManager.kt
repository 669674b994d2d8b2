/*
 * Gives the current host account and its auth provider, lets callers subscribe to account changes,
 * install a failure handler and log out. Listeners are added and removed by the caller in matching
 * pairs, while setAuthFailureHandler takes a single handler rather than a collection.
 */
package ru.pelraro.portal.app.adapter.auth

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

interface AuthManager {

    val accountInfo: HostAccountInfo?

    val authProvider: AuthProvider?

    fun addAccountsStateListener(listener: AccountsStateListener)
    fun removeAccountsStateListener(listener: AccountsStateListener)

    fun setAuthFailureHandler(handler: AuthFailureHandler)

    fun logout()

    interface AccountsStateListener {
        // Only onAccountAdded has a default body, so implementers must override the other three.
        fun onAccountAdded(account: HostAccountInfo) = Unit
        fun onAccountRemoved(account: HostAccountInfo)
        fun onAccountChanged(account: HostAccountInfo)
        fun onAccountSwitched(account: HostAccountInfo)
    }

    interface AuthFailureHandler {
        fun handleAuthFailure(errorMessage: String, onConfirm: () -> Unit, onDismiss: () -> Unit)

        /**
         * By default forwards to handleAuthFailure, passing the login as the error message and the
         * reauthorization and error callbacks as confirm and dismiss.
         */
        fun onAuthAccessDenied(login: String, onUserReauthorized: () -> Unit, onError: () -> Unit) =
            handleAuthFailure(login, onUserReauthorized, onError)
    }
}
