/*
 * Declares how settings tiles get their presenters. The text presenter needs only a Navigation,
 * and the stateful text one needs a view, a Navigation and a prefKey. The list and checkbox
 * presenters each need a view, a prefKey and a default, a String for lists and a Boolean for
 * checkboxes.
 */
package ru.pelraro.settings.items

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxContract
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.statefultext.StatefulTextItemContract
import ru.pelraro.settings.items.text.TextItemPresenter

interface ItemsPresenterFactory {
    fun createTextItemPresenter(navigation: Navigation): TextItemPresenter
    fun createStatefulTextPresenter(
        view: StatefulTextItemContract.View,
        navigation: Navigation,
        prefKey: String
    ): StatefulTextItemContract.Presenter
    fun createListItemPresenter(
        view: ListItemContract.View,
        prefKey: String,
        defaultValue: String
    ): ListItemContract.Presenter

    fun createCheckboxPresenter(
        view: CheckboxContract.View,
        prefKey: String,
        defaultValue: Boolean
    ): CheckboxContract.Presenter
}
