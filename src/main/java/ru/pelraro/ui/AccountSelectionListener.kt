package ru.pelraro.ui

import ru.pelraro.data.entities.MailboxProfile

/**
 * Told when the user picks an account from a chooser.
 */
interface AccountSelectionListener {
    fun onAccountSelected(mailboxProfile: MailboxProfile)

    fun onAccountClicked(mailboxProfile: MailboxProfile)
}
