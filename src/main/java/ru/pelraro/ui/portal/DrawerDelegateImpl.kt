/*
 * Reports whether each drawer is open by asking the bottom-sheet navigator for a fragment with the
 * drawer's tag, checked again on every read.
 */
package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.navigation.DrawerDelegate

class DrawerDelegateImpl(private val bottomSheetNavigator: BottomSheetNavigator) : DrawerDelegate {

    override val isFoldersDrawerShown: Boolean
        get() = bottomSheetNavigator.hasFragment("folders_drawer")

    override val isAccountsDrawerShown: Boolean
        get() = bottomSheetNavigator.hasFragment("account_drawer")
}
