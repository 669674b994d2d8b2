/*
 * Adds a navigation step to a list choice: the base ListItemPresenter handles the selected value
 * first, and then navigation.navigate() runs.
 */
package ru.pelraro.settings.darktheme

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsInteractorFactory
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.list.ListItemPresenter

class DarkThemeListItemPresenter(
    view: ListItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    private val navigation: Navigation,
    prefKey: String,
    defaultValue: String
) : ListItemPresenter(
    view,
    interactorFactory,
    prefKey,
    defaultValue
) {

    /**
     * Navigation happens on every selection, whatever value was chosen.
     */
    override fun onValueSelected(value: String) {
        super.onValueSelected(value)
        navigation.navigate()
    }
}
