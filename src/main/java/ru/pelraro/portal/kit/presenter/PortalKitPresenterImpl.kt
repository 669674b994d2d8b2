/*
 * Builds the portal's tab bar and navigates between tab apps. setTabs turns each enabled tab app
 * into a bar item, picks a default and a start item, and passes them to the view. The account
 * cached in currentAccount decides which apps are available. selectApp navigates only to an app
 * that is both in the repository and available. An inner listener, added in restoreState and
 * removed in onCreate, refreshes the cached account and rebuilds the tabs when the login or
 * transport type changes.
 */
package ru.pelraro.portal.kit.presenter

import android.content.Context
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.model.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.portal.kit.AppInitializer
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.utils.AppsUtils

class PortalKitPresenterImpl(
    private val context: Context,
    private val view: PortalKitPresenter.View,
    private val repository: AppsRepository,
    private val appInitializer: AppInitializer,
    private val configuration: PortalKitConfiguration,
    private val authManager: AuthManager,
    navHost: PortalNavHost
) : PortalKitPresenter {

    /**
     * Every availability check reads this cached account. It is null until restoreState runs, and
     * AppsUtils.isAppAvailable is then passed null.
     */
    private var currentAccount: HostAccountInfo? = null

    /**
     * Built once and appended last on every setTabs call, so each rebuild reuses the same item.
     */
    private val customTitleItem = createCustomTitleItem()
    private val accountListener = AccountChangeListener()
    private val navController = navHost.navController

    /**
     * Caches the account before showing tabs so availability matches it, and only then registers
     * the listener, so account events arrive after this call.
     */
    override fun restoreState(state: Bundle?, persistentState: Bundle?) {
        currentAccount = authManager.accountInfo
        view.showTabs(repository.enabledTabApps.values)
        authManager.addAccountsStateListener(accountListener)
    }

    override fun onCreate() {
        // Removes the listener added in restoreState; from then on, account changes no longer
        // rebuild the tabs.
        authManager.removeAccountsStateListener(accountListener)
    }

    /**
     * Has side effects: for an enabled, available app it shows the loader and navigates before
     * returning true.
     */
    override fun isAppEnabled(appId: String): Boolean = selectApp(appId)

    override fun onResume() {
        // Navigates again to the controller's current app, which setTabs sets to the start app;
        // with no current app nothing happens.
        navController.current?.let {
            selectApp(it.appId)
        }
    }

    override fun setTabs(apps: Collection<TabAppAdapter>) {
        val superApps = mutableListOf<SuperAppItem>()

        // The top of the stack from an earlier session marks the selected item; with no history no
        // item is selected.
        val appFromPrevSession = navController.top
        var selectedId = appFromPrevSession?.appId

        var startApp: TabAppAdapter? = null
        var startAppItem: SuperAppItem? = null

        var defaultItem: SuperAppItem? = null

        for (app in apps) {
            appInitializer.initialize(app)

            // The default id is compared case-sensitively but the start id ignores case, so "Mail"
            // against "mail" counts as the start app but not the default.
            val isDefaultApp = (configuration.defaultAppId == app.appId)
            val isStartApp = configuration.startAppId.equals(app.appId, ignoreCase = true)

            // The default app gets an image item; every other app gets a title read from the
            // string resource tabIndex.
            val superApp = if (isDefaultApp) {
                ImageSuperAppItem(
                    image = AppCompatResources.getDrawable(context, R.drawable.e)!!,
                    isSelected = selectedId == app.appId,
                    isAvailable = AppsUtils.isAppAvailable(currentAccount, app.appId),
                    isWithNotification = false,
                    itemId = app.appId
                )
            } else {
                TitleSuperAppItem(
                    title = context.getString(app.tabIndex),
                    isSelected = selectedId == app.appId,
                    isAvailable = AppsUtils.isAppAvailable(currentAccount, app.appId),
                    isWithNotification = false,
                    itemId = app.appId
                )
            }

            // If more than one app matches, the last match wins for both start and default.
            if (isStartApp) {
                startApp = app
                startAppItem = superApp
            }
            if (isDefaultApp) {
                defaultItem = superApp
            }
            superApps.add(superApp)
        }

        // Fall back to the first tab when no default or start app is configured
        if (defaultItem == null && superApps.size > 0) {
            defaultItem = superApps[0]
        }

        // apps.first() pairs with superApps[0] because both follow the iteration order of apps;
        // with no apps both stay null.
        if (startAppItem == null && superApps.size > 0) {
            startAppItem = superApps[0]
            startApp = apps.first()
        }

        // Added after the fallbacks, so the customize item never becomes the default or start
        // item.
        superApps.add(customTitleItem)

        startApp?.let {
            navController.setCurrent(it)
        }

        view.showSuperApps(superApps, defaultItem, startAppItem)
    }

    /**
     * Returns true only for a known, available app. An unknown id leaves the view untouched; an
     * unavailable one hides the loader.
     */
    private fun selectApp(appId: String): Boolean {
        val app = findApp(appId)

        return if (app != null) {
            if (AppsUtils.isAppAvailable(currentAccount, appId)) {
                view.showLoader()
                navController.navigateTo(app)

                true
            } else {
                view.hideLoader()

                false
            }
        } else {
            false
        }
    }

    private fun findApp(appId: String): TabAppAdapter? {
        val apps = repository.enabledTabApps
        return apps[appId]
    }

    /**
     * Rebuilds the tabs for the new account. If there is no top app, or the top app is
     * unavailable, onResume navigates to the current app that setTabs just set.
     */
    private fun updateTabs() {
        val apps = repository.enabledTabApps.values
        setTabs(apps)

        val currentApp = navController.top
        if (currentApp == null || !AppsUtils.isAppAvailable(currentAccount, currentApp.appId)) {
            onResume()
        }
    }

    private fun createCustomTitleItem(): CustomTitleSuperAppItem {
        return CustomTitleSuperAppItem(
            isSelected = false,
            isAvailable = true,
            isWithNotification = false,
            itemId = "Customize"
        )
    }

    private inner class AccountChangeListener : AuthManager.AccountsStateListener {
        override fun onAccountRemoved(addedAccount: HostAccountInfo) {

        }

        override fun onAccountChanged(removedAccount: HostAccountInfo) {

        }

        /**
         * Only a different login replaces the cached account. Tabs rebuild only if the transport
         * type also differs; with no previous account, any non-null transport type triggers a
         * rebuild.
         */
        override fun onAccountAdded(newActiveAccount: HostAccountInfo) {
            val selected = currentAccount
            if (newActiveAccount.login != currentAccount?.login) {
                currentAccount = newActiveAccount

                if (newActiveAccount.transportType != selected?.transportType) {
                    updateTabs()
                }
            }
        }

        /**
         * With the same login and a new transport type, it writes the type into the cached object
         * in place rather than swapping the object, then rebuilds the tabs.
         */
        override fun onAccountSwitched(account: HostAccountInfo) {
            val current = currentAccount
            if (account.login == currentAccount?.login &&
                current != null && account.transportType != current.transportType
            ) {
                currentAccount?.transportType = account.transportType
                updateTabs()
            }
        }
    }
}
