/*
 * Stores a string preference and publishes it. onCreate loads the saved or default value, setValue
 * writes the new value and publishes it, and onClick does nothing here but can be overridden.
 */
package ru.pelraro.settings.items.list

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

open class ListItemInteractorImpl(
    private val sharedPref: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: String
) : Interactor(), ListItemInteractor {

    override val valueChannel: DataChannel<String> = stateChannel<String>()

    override fun onCreate() {
        val value = sharedPref.getString(prefKey, defaultValue)
        // A null or empty value is never published, so the channel stays without a value.
        if (!value.isNullOrEmpty()) valueChannel.value = value
    }

    override fun setValue(value: String) {
        sharedPref.edit().putString(prefKey, value).apply()
        valueChannel.value = value
    }

    override fun onClick() {}
}
