/*
 * Shows and hides the accounts and folders drawers as bottom-sheet fragments under fixed tags, and
 * returns the injected drawer delegate unchanged. Hiding looks the drawer up by the same tag used
 * to show it, so a drawer that is not present is skipped.
 */
package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.navigation.DrawerDelegate

class NavDrawerResolverImpl(private val drawerDelegate: DrawerDelegate,
                            private val navigator: BottomSheetNavigator): NavDrawerResolver {
    override fun getNavDrawer(): DrawerDelegate {
        return drawerDelegate
    }

    override fun hideAccountsDrawer() {
        (navigator.findFragment("account_drawer") as AccountsDrawer?)?.hide()
    }

    override fun showAccountsDrawer() {
        // Each call shows a new drawer instance.
        navigator.showFragment(AccountsDrawer(), "account_drawer")
    }

    override fun showFoldersDrawer() {
        navigator.showFragment(FoldersDrawer(), "folders_drawer")
    }

    override fun hideFoldersDrawer() {
        (navigator.findFragment("folders_drawer") as FoldersDrawer?)?.hide()
    }
}
