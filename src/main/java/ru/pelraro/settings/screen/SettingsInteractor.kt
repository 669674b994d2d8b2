/*
 * Base interactor for a settings screen, exposing its items as a single list channel.
 */
package ru.pelraro.settings.screen

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

abstract class SettingsInteractor<T> : Interactor() {

    abstract val itemsChannel: DataChannel<List<T>>

}
