/*
 * Turns UpdateSnoozeParams into an UpdateSnoozeCommandGroup for the given context and mailbox.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.logic.cmd.reminder.UpdateSnoozeCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddRemindLetterFactory : AddActionFactory<UpdateSnoozeParams> {
    override fun createCommand(context: Context,
                               mailboxContext: MailboxContext,
                               params: UpdateSnoozeParams): Command<*, *> {
        // The mail id, timestamp and enabled flag are unpacked from the params in that order.
        return UpdateSnoozeCommandGroup(context,
                mailboxContext,
                params.mailId,
                params.timestamp,
                params.enabled)
    }
}
