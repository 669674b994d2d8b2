package ru.pelraro.ui.navigation.shared

/**
 * Opens and closes the folders drawer of the mail screen and shows the mail list under it; the
 * host activity takes its layout from here.
 */
interface SharedDrawerNavigator {
    val layoutRes: Int

    fun openFoldersDrawer()

    fun closeFoldersDrawer()

    fun isFoldersDrawerOpen(): Boolean

    fun showMailsFragment()

    fun toggleFoldersDrawer()

    fun dismissDrawer()
}
