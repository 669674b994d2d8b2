package ru.pelraro.logic.cmd.metathreads

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity

/**
 * Stores the server's meta-threads flag of an account under the account's meta-threads
 * preference, as MetaThreadsSyncOptionCommand does after loading it.
 */
class SyncLocalMetaThreadOptionCommand(private val context: Context, params: Params)
    : Command<SyncLocalMetaThreadOptionCommand.Params, CommandStatus<*>>(params) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("SYNC")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(ThreadPreferenceActivity.metaThreadPrefKey(params.login), params.isMetaThreadsEnabled)
                .apply()
        return CommandStatus.OK<Any?>()
    }

    class Params(val login: String, val isMetaThreadsEnabled: Boolean)
}
