/*
 * Connects a checkbox view to an interactor that the factory builds for one preference key.
 * Toggles go to the interactor, and each value the channel publishes is shown on the view.
 */
package ru.pelraro.settings.items.checkbox

import ru.pelraro.settings.items.ItemsInteractorFactory

class CheckboxPresenter(
    private val view: CheckboxContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxContract.Presenter {

    private val interactor = interactorFactory.createCheckboxItemInteractor(prefKey, defaultValue)

    override fun onToggle() {
        interactor.toggle()
    }

    /**
     * This runs after the interactor property is set, because Kotlin runs initializers and init
     * blocks in declaration order.
     */
    init {
        interactor.checkedChannel.observe { checked ->
            view.showChecked(checked)
        }
    }
}
