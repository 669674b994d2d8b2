/*
 * Connects a settings interactor to its view, passing each emitted item list to showItems.
 */
package ru.pelraro.settings.screen

internal class SettingPresenter<T>(
    view: SettingsView<T>,
    interactor: SettingsInteractor<T>
) {

    init {
        interactor
            .itemsChannel
            .observe {
                view.showItems(it)
            }
    }

}
