/*
 * Reports which drawers are on screen by looking up fragments by tag in the activity's support
 * fragment manager. A drawer counts as shown whenever its tagged fragment is present.
 * isDrawerShown is true when either the accounts drawer or the folders drawer is found.
 */
package ru.pelraro.ui.navigation

import androidx.fragment.app.FragmentActivity

import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer

internal class NavigationDrawerDelegate(private val activity: FragmentActivity) : DrawerDelegate {

    val isDrawerShown: Boolean
        get() = isAccountsDrawerShown || isFoldersDrawerShown

    val accountsDrawer: AccountsDrawer?
        get() = activity.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer?
    override val isAccountsDrawerShown: Boolean
        get() = accountsDrawer != null

    val foldersDrawer: FoldersDrawer?
        get() = activity.supportFragmentManager.findFragmentByTag("folders_drawer") as FoldersDrawer?
    override val isFoldersDrawerShown: Boolean
        get() = foldersDrawer != null

}
