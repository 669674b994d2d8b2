/*
 * Creates the pending karma unsubscribe command, handing it the whole KarmaParams with sender and
 * message id instead of unpacking the fields.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.logic.cmd.karma.KarmaUnsubscribeMessagePendingCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddKarmaUnsubscribeFactory : AddActionFactory<KarmaParams> {
    override fun createCommand(context: Context,
                               mailboxContext: MailboxContext,
                               params: KarmaParams): Command<*, *> {
        return KarmaUnsubscribeMessagePendingCmd(context, mailboxContext, params)
    }
}
