package ru.pelraro.logic.sync

import ru.pelraro.data.entities.MailboxProfile

/**
 * Brings the accounts' settings (helpers, filters, aliases and the like) in step with the server.
 */
interface SettingsSync {

    fun syncAccounts(accounts: List<MailboxProfile>)

    fun syncProfile(account: MailboxProfile)

    fun resetRunCount()
}
