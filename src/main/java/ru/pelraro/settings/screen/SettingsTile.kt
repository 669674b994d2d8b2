/*
 * Renders settings items by creating one view per item with itemCreator and appending it to the
 * container.
 */
package ru.pelraro.settings.screen

import android.view.View
import android.view.ViewGroup

internal class SettingsTile<T>(
    private val container: ViewGroup,
    interactor: SettingsInteractor<T>,
    private val itemCreator: (T) -> View
) : SettingsView<T> {

    init {
        SettingPresenter(this, interactor)
    }

    override fun showItems(items: List<T>) {
        // Views are added after whatever the container already holds, and nothing is removed
        // first.
        items.forEach {
            container.addView(itemCreator(it))
        }
    }

}
