/*
 * Builds a list settings row whose presenter comes from the MailAppItemsPresenterFactoryImpl
 * createListItemPresenter overload that also takes a Navigation, not the three-argument one in
 * ItemsPresenterFactory. All other arguments go to BaseListItemTile.
 */
package ru.pelraro.settings.darktheme

import android.view.LayoutInflater
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.MailAppItemsPresenterFactoryImpl
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.list.BaseListItemTile

class DarkThemeListItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: MailAppItemsPresenterFactoryImpl,
    dialogProvider: DialogProvider,
    navigation: Navigation,
    title: Int,
    subtitle: Int,
    iconResId: Int,
    entriesResId: Int,
    prefKey: String,
    defaultValue: String
) : BaseListItemTile(
    layoutInflater,
    dialogProvider,
    title,
    subtitle,
    iconResId,
    entriesResId,
    prefKey,
    defaultValue
) {

    /**
     * This block runs after the BaseListItemTile constructor finishes, so presenter is still unset
     * while that constructor runs.
     */
    init {
        val presenter = presenterFactory.createListItemPresenter(this,
            navigation, prefKey, defaultValue)
        this.presenter = presenter
    }
}
