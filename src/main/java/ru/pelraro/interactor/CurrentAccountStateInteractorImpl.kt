/*
 * Publishes the current account's login and name on a state channel. It does this on demand in
 * reloadAccountState, and on every mailbox context change while the listener is registered.
 * onCreate registers the listener and onDestroy removes it. stopObserving removes it early. Names
 * are read from the account manager's user data.
 */
package ru.pelraro.interactor

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class CurrentAccountStateInteractorImpl(
        private val dataManager: DataManager,
        private val accountManager: AccountManagerWrapper
) : Interactor(),
    CurrentAccountStateInteractor {

    private val accountInfoChannel = stateChannel<CurrentAccountStateInteractor.AccountInfo>()

    override fun getAccountInfoChannel(): DataChannel<CurrentAccountStateInteractor.AccountInfo> {
        return accountInfoChannel
    }

    override fun reloadAccountState() {
        val dataManagerContext = dataManager.mailboxContext
        publishAccountInfo(dataManagerContext)
    }

    override fun onCreate() {
        // Must pair with the removal in onDestroy or stopObserving, or the data manager keeps
        // calling this interactor.
        dataManager.addContextChangedListener(contextChangedListener)
    }

    override fun onDestroy() {
        dataManager.removeContextChangedListener(contextChangedListener)
    }

    override fun stopObserving() {
        dataManager.removeContextChangedListener(contextChangedListener)
    }

    private val contextChangedListener: DataManager.ContextChangedListener =
            object : DataManager.ContextChangedListener {
                override fun onContextChanged(mailboxContext: MailboxContext) {
                    publishAccountInfo(mailboxContext)
                }
            }

    private fun publishAccountInfo(dataManagerContext: MailboxContext) {
        // With no profile or no login nothing is published, so the channel keeps its previous
        // value. The first and last names may each be null.
        val login = dataManagerContext.profile?.login
        if (login != null) {
            val account = Account(login, "com.my.mail")
            val firstName = accountManager.getUserData(account, "account_key_first_name")
            val lastName = accountManager.getUserData(account, "account_key_last_name")
            accountInfoChannel.value = CurrentAccountStateInteractor.AccountInfo(login, firstName, lastName)
        }
    }
}
