/*
 * Contract for showing an authentication dialog for a given mailbox profile.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailboxProfile

interface AuthDialogInvoker {
    fun showAuthDialog(mailboxProfile: MailboxProfile)
}
