/*
 * Creates the interactors that settings presenters use, each tied to a preference key. List and
 * checkbox interactors also get their default value.
 */
package ru.pelraro.settings.items

import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.list.ListItemInteractor
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractor

interface ItemsInteractorFactory {
    fun createStatefulTextItemInteractor(prefKey: String): StatefulTextItemInteractor
    fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor
    fun createCheckboxItemInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor
}
