/*
 * Checkbox interactor that hands the checked state to a callback as "true" or "false" after each
 * toggle.
 */
package ru.pelraro.settings

import android.content.SharedPreferences
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

class CheckboxWithAnalyticsInteractor(
        sharedPref: SharedPreferences,
        prefKey: String,
        defaultValue: Boolean,
        private val action: (String) -> Unit
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {

    override fun toggle() {
        // The parent toggle runs first, so isChecked is read only after the toggle has been
        // handled.
        super.toggle()
        action(isChecked().toString())
    }

}
