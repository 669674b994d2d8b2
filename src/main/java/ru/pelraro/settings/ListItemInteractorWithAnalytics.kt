/*
 * List item interactor that runs a callback after each click, once the parent click handling has
 * finished.
 */
package ru.pelraro.settings

import android.content.SharedPreferences
import ru.pelraro.settings.items.list.ListItemInteractorImpl

class ListItemInteractorWithAnalytics(
        sharedPref: SharedPreferences,
        prefKey: String,
        defaultValue: String,
        private val action: () -> Unit
) : ListItemInteractorImpl(sharedPref, prefKey, defaultValue) {

    override fun onClick() {
        super.onClick()
        // Unlike the checkbox variant, this callback gets no value; it only signals that a click
        // happened.
        action()
    }

}
