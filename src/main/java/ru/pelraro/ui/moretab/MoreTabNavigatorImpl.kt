/*
 * Opens the calls screen directly. It sends the clean master and payments addresses, which come
 * from configuration, through the app's Navigator with the current login attached.
 */
package ru.pelraro.ui.moretab

import android.app.Activity

import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator

internal class MoreTabNavigatorImpl(private val activity: Activity): MoreTabNavigator {

    /**
     * Configuration is read once, at construction, so this instance does not see later changes to
     * the URLs.
     */
    private val configuration = ConfigurationRepository.from(activity).configuration
    private val dataManager: DataManager = CommonDataManager.from(activity)

    override fun navigateToCleanMaster() {
        val url = configuration.cleanMasterUrl
        openUrl(url)
    }

    override fun navigateToCalls() {
        CallsActivity.start(activity)
    }

    override fun navigateToPayments() {
        val url = configuration.paymentCenterSettings.url
        openUrl(url)
    }

    /**
     * The login goes into the executor's extras before navigation starts. The pending action that
     * Navigator returns is observed on the main thread and run against the activity through that
     * executor.
     */
    private fun openUrl(url: String) {
        val context = ActivityContextExecutor(activity)
        context.extras.putString("account_login", dataManager.getCurrentLogin())
        Locator.from(activity).locate(Navigator::class.java)
                .navigate(url).observe(Schedulers.mainThread(),
                        PendingActionObserver(context))
    }

}
