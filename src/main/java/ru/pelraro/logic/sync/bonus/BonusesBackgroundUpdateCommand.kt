/*
 * A command, run on the command-group executor, that refreshes bonuses for known accounts. For
 * each account it asks BonusManager whether bonuses are cached. If they are, it runs a
 * BonusFetchingCommandGroup wrapped in SerialCommand and waits for the result. Accounts with no
 * cached bonuses are skipped. The first null result stops the loop with ERROR. Only a pass with no
 * null result records the last sync time and returns OK.
 */
package ru.pelraro.logic.sync.bonus

import android.accounts.Account
import android.content.Context
import ru.pelraro.data.cmd.database.SerialCommand
import ru.pelraro.logic.bonus.BonusFetchingCommandGroup
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.util.concurrent.ExecutionException

@LogConfig(logLevel = Level.D, logTag = "BonusesBackgroundUpdateCommand")
class BonusesBackgroundUpdateCommand(private val context: Context) : Command<Void?, CommandStatus<*>>(null) {

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun onExecute(executorSelector: ExecutorSelector?): CommandStatus<*> {
        return syncBonuses(executorSelector)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.commandGroupExecutor
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    protected fun syncBonuses(executorSelector: ExecutorSelector?): CommandStatus<*> {
        val commonManager = CommonDataManager.from(context)
        val accounts = commonManager.accounts
        val manager = BonusManager.getBonusManager(context)
        log.d("Start syncing bonuses for " + accounts.size + " accounts!")
        for (account in accounts) {
            // Only accounts that already have cached bonuses are refreshed. The others are logged
            // and left alone.
            if (manager.hasCachedBonuses(context, account.login)) {
                log.d("Account " + account.login + " has saved bonuses so refreshing is starting!")
                // A null result ends the whole run at once, so later accounts are not refreshed
                // and the sync time is not updated. Exceptions from getOrThrow propagate, as the
                // Throws annotation declares.
                if (SerialCommand.wrap(BonusFetchingCommandGroup(context, BaseMailboxContext.from(Account(account.login, "com.my.mail"), context), false)).execute(executorSelector).getOrThrow() == null) {
                    log.d("Refreshing failed (result is null!")
                    return CommandStatus.ERROR<Any>()
                } else {
                    log.d("Refreshing OK!")
                }
            } else {
                log.d("Account " + account.login + " has not saved bonuses")
            }
        }
        // This line is also reached when the account list is empty or no account has cached
        // bonuses, so the sync time is updated even though nothing was fetched.
        manager.updateLastSyncTime()
        log.d("Updating has finished!")
        return CommandStatus.OK<Any>()
    }

    companion object {
        private val log = Log.getLog(BonusesBackgroundUpdateCommand::class.java)
    }

}
