package ru.pelraro.logic.cmd.prefetch

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.TypedCommandGroup

/**
 * A prefetch for one mailbox: a command group whose steps load data ahead of need for the
 * mailbox's account. Subclasses queue their steps and set the result, a status.
 */
abstract class OrdinaryPrefetch(
    val context: Context,
    val mailboxContext: MailboxContext
) : TypedCommandGroup<CommandStatus<Any?>>() {

    /**
     * The login of the mailbox's account.
     */
    val login: String
        get() = mailboxContext.profile.login
}
