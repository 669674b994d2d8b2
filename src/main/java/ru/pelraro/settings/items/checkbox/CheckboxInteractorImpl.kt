/*
 * Keeps a boolean preference and its channel in step. onCreate registers for preference changes
 * and publishes the current value. toggle writes the flipped value and publishes it, and any write
 * to the same key made elsewhere is published as well. onDestroy must follow onCreate so that the
 * listener is unregistered.
 */
package ru.pelraro.settings.items.checkbox

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

open class CheckboxInteractorImpl(
    private val sharedPref: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: Boolean
) : Interactor(), SharedPreferences.OnSharedPreferenceChangeListener, CheckboxInteractor {

    override val checkedChannel: DataChannel<Boolean> = stateChannel<Boolean>()

    override fun onCreate() {
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        checkedChannel.value = isChecked()
    }

    override fun onDestroy() {
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun toggle() {
        // The current value is read from preferences rather than from the channel, so a toggle
        // always flips what is actually stored.
        val checked = isChecked()
        sharedPref.edit().putBoolean(prefKey, !checked).apply()
        checkedChannel.value = !checked
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Changes to other keys are ignored, and a null key never matches.
        if (prefKey == key) checkedChannel.value = isChecked()
    }

    /**
     * Returns defaultValue while the key has never been written.
     */
    fun isChecked() = sharedPref.getBoolean(prefKey, defaultValue)
}
