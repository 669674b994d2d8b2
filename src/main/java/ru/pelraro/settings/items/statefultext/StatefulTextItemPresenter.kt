/*
 * Forwards the interactor's boolean state to the view and turns clicks into navigation.
 */
package ru.pelraro.settings.items.statefultext

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsInteractorFactory

internal class StatefulTextItemPresenter(
    private val navigation: Navigation,
    private val view: StatefulTextItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String
) : StatefulTextItemContract.Presenter {

    /**
     * The factory builds the interactor from prefKey, so this presenter watches that one
     * preference.
     */
    private val interactor: StatefulTextItemInteractor
            = interactorFactory.createStatefulTextItemInteractor(prefKey)

    init {
        interactor
            .stateChannel
            .observe {
                view.showState(it)
            }
    }

    /**
     * Clicks ignore the current state, so navigation is the same whether the setting is on or off.
     */
    override fun onClick() = navigation.navigate()

}
