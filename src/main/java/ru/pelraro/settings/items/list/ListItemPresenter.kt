/*
 * Routes list selections and clicks from the view to an interactor made for one preference key,
 * and shows each value the interactor publishes.
 */
package ru.pelraro.settings.items.list

import ru.pelraro.settings.items.ItemsInteractorFactory

open class ListItemPresenter(
    private val view: ListItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String,
    defaultValue: String
) : ListItemContract.Presenter {

    private val interactor = interactorFactory.createListItemInteractor(prefKey, defaultValue)

    override fun onValueSelected(value: String) {
        interactor.setValue(value)
    }

    override fun onClick() {
        interactor.onClick()
    }

    init {
        // The observer is attached during construction, so the view must already be able to handle
        // showValue.
        interactor.valueChannel.observe { value ->
            view.showValue(value)
        }
    }
}
