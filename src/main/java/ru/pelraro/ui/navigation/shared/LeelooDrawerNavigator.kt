/*
 * Shows the folders drawer as a FoldersDrawer fragment in the bottom-sheet container. The fragment
 * is tagged "folders_drawer" and added to the back stack. The drawer counts as open whenever that
 * tagged fragment exists.
 */
package ru.pelraro.ui.navigation.shared

import androidx.fragment.app.FragmentActivity

import com.my.mail.R

import ru.pelraro.ui.fragments.mailbox.FoldersDrawer

internal class LeelooDrawerNavigator(
        fragmentActivity: FragmentActivity
) : BaseDrawerNavigator(fragmentActivity) {

    override val layoutRes: Int
        get() = R.layout.slide_stack_leeloo

    override fun openFoldersDrawer() {
        // The open check stops a second drawer fragment from being added while one is already
        // present.
        if (!isFoldersDrawerOpen()) {
            fragmentManager
                    ?.beginTransaction()
                    ?.addToBackStack("folders_drawer")
                    ?.add(R.id.bottom_sheet_container, FoldersDrawer(), "folders_drawer")
                    ?.commitAllowingStateLoss()
        }
    }

    override fun closeFoldersDrawer() {
        if (isFoldersDrawerOpen()) {
            // Closing calls the drawer's own hide() and does not use a fragment transaction here.
            findFoldersDrawer()?.hide()
        }
    }

    override fun isFoldersDrawerOpen(): Boolean {
        return findFoldersDrawer() != null
    }

    private fun findFoldersDrawer(): FoldersDrawer? = fragmentManager?.findFragmentByTag("folders_drawer") as FoldersDrawer?
}
