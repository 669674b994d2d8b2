/*
 * Builds manual-sync commands by delegating to CheckNewCommandBuilder with its default parameters,
 * so manual sync and new-mail checks produce identical commands.
 */
package ru.pelraro.logic.prefetch

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class ManualSyncCommandBuilder(private val context: Context, private val mailboxContext: MailboxContext) {

    fun buildCommands(): List<Command<*, *>?> {
        val commandBuilder = CheckNewCommandBuilder(context, mailboxContext)
        return commandBuilder.buildDefaultCommands()
    }

}
