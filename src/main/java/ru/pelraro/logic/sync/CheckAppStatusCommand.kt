/*
 * Decides, for each requested package name, whether the app can be opened and, if not, whether a
 * market app is available to get it from. The input maps each package name to a flag, and the
 * result maps the same names, in the input's iteration order, to an AppAccessibility value. The
 * work runs on the executor named IPC.
 */
package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.InstallationChecker
import ru.pelraro.utils.safeutils.PackageManagerUtil

class CheckAppStatusCommand(
    private val context: Context,
    packageNamesMap: LinkedHashMap<String, Boolean>
) : Command<LinkedHashMap<String, Boolean>, LinkedHashMap<String, AppAccessibility>>(packageNamesMap) {
    override fun onExecute(requestArbiter: ExecutorSelector): LinkedHashMap<String, AppAccessibility> {
        return checkAccessibility(requestArbiter)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        return executorSelector.getSingleCommandExecutor("IPC")
    }

    protected fun checkAccessibility(requestArbiter: ExecutorSelector): LinkedHashMap<String, AppAccessibility> {
        val pm = PackageManagerUtil.from(context)
        // A new LinkedHashMap on each execution keeps the result in the same order as params.
        return LinkedHashMap<String, AppAccessibility>()
            .apply {
                params.forEach { (key, useSchemeToCheckAvailability) ->
                    put(
                        key,
                        resolveAccessibility(pm, key, useSchemeToCheckAvailability)
                    )
                }
            }
    }

    private fun resolveAccessibility(
        pm: PackageManagerUtil.RequestInitiator,
        packageName: String,
        useSchemeToCheckAvailability: Boolean
    ): AppAccessibility {
        val isInstalled =
            pm.isPackageInstalled(packageName, 0).withDefault(false).execute()
        // Example: an installed package with the flag false and no launch intent falls through to
        // the market check. With the flag true it counts as installed without any launch intent
        // lookup.
        return if (isInstalled && (useSchemeToCheckAvailability || pm.getLaunchIntentForPackage(packageName).execute() != null)) {
            AppAccessibility.APP_INSTALLED
        } else if (hasPlayMarket) {
            AppAccessibility.GO_TO_MARKET
        } else {
            AppAccessibility.NO_PLAY_MARKET
        }
    }

    /**
     * This getter is computed on each access, so market presence is checked again for every
     * package not resolved as installed. Either the primary or the secondary market is enough.
     */
    private val hasPlayMarket: Boolean
        get() = InstallationChecker.isPrimaryMarketInstalled(context) || InstallationChecker.isSecondaryMarketInstalled(
            context
        )
}
