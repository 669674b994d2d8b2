package ru.pelraro.ui.navigation

/**
 * Tells whether the accounts or folders drawer is on screen.
 */
interface DrawerDelegate {
    val isAccountsDrawerShown: Boolean

    val isFoldersDrawerShown: Boolean

    /**
     * A drawer counts as opened while either of the two is shown.
     */
    fun isDrawerOpened(): Boolean = isAccountsDrawerShown || isFoldersDrawerShown

    /**
     * The drawers are fragments that are either present or not, so none is ever caught mid-slide.
     */
    fun isDrawerSliding(): Boolean = false
}
