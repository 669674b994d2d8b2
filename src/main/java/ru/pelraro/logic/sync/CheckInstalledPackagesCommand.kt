/*
 * Records, for each configured package checker item, whether its package is installed, then passes
 * the collected states to the analytics tracker and returns OK. The work runs on the executor
 * named IPC.
 */
package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.safeutils.PackageManagerUtil

class CheckInstalledPackagesCommand(
    private val context: Context,
    packageCheckerItems: List<Configuration.PackageCheckerItem>
) : Command<List<Configuration.PackageCheckerItem>, CommandStatus<*>>(
    packageCheckerItems
) {
    /**
     * Keyed by item name, not package name, with the values "true" or "false". Items that share a
     * name overwrite each other, so the last one wins, and entries persist across executions of
     * the same instance.
     */
    private val installedStatesMap = HashMap<String, String>()
    /**
     * Exposes the backing map itself under a read-only type, so readers see later updates.
     */
    val installedStates: Map<String, String>
        get() = installedStatesMap

    override fun onExecute(requestArbiter: ExecutorSelector): CommandStatus<*> {
        return checkPackages(requestArbiter)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("IPC")
    }

    protected fun checkPackages(requestArbiter: ExecutorSelector): CommandStatus<*> {
        val pm = PackageManagerUtil.from(context)
        for (item in params) {
            val name = item.name
            val isInstalled =
                pm.isPackageInstalled(item.packageName, 0).withDefault(false).execute()
            val value = isInstalled.toString()
            installedStatesMap[name] = value
        }
        MailAppDependencies.analytics(context).trackInstalledAppsAnalytic(installedStates)
        // Returns OK whatever the installed states turn out to be.
        return CommandStatus.OK<Any>()
    }
}
