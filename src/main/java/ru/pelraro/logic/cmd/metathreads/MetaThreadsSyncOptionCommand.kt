/*
 * Runs GetUserDataCommand on the given selector and, if its status is OK, writes the user data's
 * meta-threads flag to the default shared preferences. The flag is stored under the key that
 * ThreadPreferenceActivity builds for the account's login. The command itself runs on the SYNC
 * executor. The result is the user data status as received, or ERROR wrapping an interruption or
 * an execution failure.
 */
package ru.pelraro.logic.cmd.metathreads

import android.content.Context
import android.preference.PreferenceManager
import java.util.concurrent.ExecutionException
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity

/**
 * Brings the account's local meta-threads option in line with the server's: reads the user data
 * and stores its meta-threads flag under the account's meta-threads preference.
 */
class MetaThreadsSyncOptionCommand(private val context: Context, mailboxContext: MailboxContext)
    : Command<MailboxContext, CommandStatus<*>>(mailboxContext) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("SYNC")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        return try {
            // The inner request runs through the same selector. The InterruptedException and
            // ExecutionException that getOrThrow can throw are turned into ERROR below instead of
            // propagating.
            val status = GetUserDataCommand(context, GetUserDataCommand.Params(params)).execute(selector).getOrThrow()
            if (NetworkCommand.statusOK(status)) {
                val data = (status as CommandStatus.OK<*>).data as GetUserDataCommand.Result
                // apply stores the value without waiting for the write to disk. A status that is
                // not OK leaves the stored option unchanged.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(ThreadPreferenceActivity.metaThreadPrefKey(params.profile.login), data.isMetaThreadsEnabled)
                        .apply()
            }
            status
        } catch (e: InterruptedException) {
            CommandStatus.ERROR<Any?>(e)
        } catch (e: ExecutionException) {
            CommandStatus.ERROR<Any?>(e)
        }
    }
}
