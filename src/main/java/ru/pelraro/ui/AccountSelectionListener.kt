package ru.pelraro.ui

import ru.pelraro.data.entities.MailboxProfile

/**
 * Told when the user picks an account from a chooser.
 */
interface AccountSelectionListener {
    /**
     * A listener that names it onAccountSwitchStarted starts the switch there.
     */
    fun onAccountSelected(mailboxProfile: MailboxProfile) = onAccountSwitchStarted(mailboxProfile)

    fun onAccountClicked(mailboxProfile: MailboxProfile) = onAccountSwitchStarted(mailboxProfile)

    fun onAccountSwitchStarted(mailboxProfile: MailboxProfile) {
    }

    /**
     * Told when an account was removed or switched to; a listener that does not track these ignores
     * them.
     */
    fun onAccountRemoved(mailboxProfile: MailboxProfile) {
    }

    fun onAccountSwitched(mailboxProfile: MailboxProfile) {
    }
}
