/*
 * Builds a new presenter on every call. The stateful text, list and checkbox presenters all get
 * the single ItemsInteractorFactory passed to the constructor, so that factory decides which
 * interactors they work with. The class is open, so a subclass can swap in other presenter types.
 */
package ru.pelraro.settings.items

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxContract
import ru.pelraro.settings.items.checkbox.CheckboxPresenter
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.list.ListItemPresenter
import ru.pelraro.settings.items.statefultext.StatefulTextItemContract
import ru.pelraro.settings.items.statefultext.StatefulTextItemPresenter
import ru.pelraro.settings.items.text.TextItemPresenter
import ru.pelraro.settings.items.text.TextItemPresenterImpl

open class ItemsPresenterFactoryImpl(private val interactorFactory: ItemsInteractorFactory) : ItemsPresenterFactory {

    override fun createTextItemPresenter(navigation: Navigation): TextItemPresenter {
        // The text presenter gets only the Navigation and never sees interactorFactory.
        return TextItemPresenterImpl(navigation)
    }

    override fun createStatefulTextPresenter(
        view: StatefulTextItemContract.View,
        navigation: Navigation,
        prefKey: String
    ): StatefulTextItemContract.Presenter {
        // Navigation is passed before the view here, the reverse of this method's own parameter
        // order.
        return StatefulTextItemPresenter(navigation, view, interactorFactory, prefKey)
    }

    override fun createListItemPresenter(
        view: ListItemContract.View,
        prefKey: String,
        defaultValue: String
    ): ListItemContract.Presenter {
        return ListItemPresenter(view, interactorFactory, prefKey, defaultValue)
    }

    override fun createCheckboxPresenter(
        view: CheckboxContract.View,
        prefKey: String,
        defaultValue: Boolean
    ): CheckboxContract.Presenter {
        return CheckboxPresenter(view, interactorFactory, prefKey, defaultValue)
    }
}
