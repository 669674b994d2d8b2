/*
 * Supplies a fixed list of items, which onCreate publishes to itemsChannel.
 */
package ru.pelraro.settings.screen

internal class PredefinedSettingsInteractor<T>(
    private val items: List<T>
) : SettingsInteractor<T>() {

    override val itemsChannel = stateChannel<List<T>>()

    override fun onCreate() {
        itemsChannel.value = items
    }

}
