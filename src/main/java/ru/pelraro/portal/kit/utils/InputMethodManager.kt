/*
 * Hides the soft keyboard for one Activity through the platform input method service.
 */
package ru.pelraro.portal.kit.utils

import android.app.Activity
import android.content.Context

class InputMethodManager(private val activity: Activity) {

    fun hideKeyboard() {
        val inputMethodManager = (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager)
        val view = activity.currentFocus
        // With no focused view the token is null. HIDE_NOT_ALWAYS hides the keyboard only if the
        // user didn't explicitly open it.
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
