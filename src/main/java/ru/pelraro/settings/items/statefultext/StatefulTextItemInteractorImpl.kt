/*
 * Mirrors one boolean SharedPreferences entry into stateChannel. onCreate registers for change
 * callbacks and publishes the current value, and onDestroy unregisters.
 */
package ru.pelraro.settings.items.statefultext

import android.content.SharedPreferences
import ru.pelraro.march.interactor.Interactor

internal class StatefulTextItemInteractorImpl(
    private val sharedPref: SharedPreferences,
    private val prefKey: String
) : Interactor(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    StatefulTextItemInteractor {

    override val stateChannel = stateChannel<Boolean>()

    override fun onCreate() {
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        publishState()
    }

    override fun onDestroy() {
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun publishState() {
        // getBoolean returns true when prefKey is absent, so a never-set preference shows as on.
        stateChannel.value = sharedPref.getBoolean(prefKey, true)
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // prefKey is non-null, so changes to other keys and callbacks with a null key are ignored.
        if (prefKey == key) publishState()
    }

}
