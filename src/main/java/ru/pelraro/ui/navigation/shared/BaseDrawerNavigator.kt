/*
 * Shared base for drawer navigators. Subclasses supply the open, close and is-open steps for the
 * folders drawer. This class builds toggling and dismissal on top of those steps and adds the
 * mails fragment once.
 */
package ru.pelraro.ui.navigation.shared

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.MailsFragment

internal abstract class BaseDrawerNavigator(
        private val activity: FragmentActivity
) : SharedDrawerNavigator {

    val fragmentManager: FragmentManager? = activity.supportFragmentManager

    abstract override fun openFoldersDrawer()
    abstract override fun closeFoldersDrawer()
    abstract override fun isFoldersDrawerOpen(): Boolean

    override fun showMailsFragment() {
        fragmentManager?.apply {
            // The tag check means repeated calls never add a second MailsFragment to the frame.
            if (findFragmentByTag("navigation_drawer_mails") == null) {
                beginTransaction()
                        .add(R.id.mail_fragment_frame, MailsFragment(), "navigation_drawer_mails")
                        .commit()
            }
            // This runs even when nothing was added, so any pending transaction is finished before
            // the method returns.
            executePendingTransactions()
        }
    }

    override fun toggleFoldersDrawer() {
        // Toggling relies on the subclass's isFoldersDrawerOpen to choose between close and open.
        if (isFoldersDrawerOpen()) {
            closeFoldersDrawer()
        } else {
            openFoldersDrawer()
        }
    }

    override fun dismissDrawer() {
        closeFoldersDrawer()
    }
}
