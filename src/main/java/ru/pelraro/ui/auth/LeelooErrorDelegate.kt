/*
 * Shows and hides login errors on an optional TextInputLayout. If the layout is null, both calls
 * do nothing.
 */
package ru.pelraro.ui.auth

import com.google.android.material.textfield.TextInputLayout

import ru.pelraro.auth.ErrorDelegate

class LeelooErrorDelegate internal constructor(private val inputLayout: TextInputLayout?) : ErrorDelegate {
    override fun showError(message: String?) {
        // The old error is cleared before error display is enabled, so the new message replaces
        // any previous one.
        inputLayout?.error = null
        inputLayout?.isErrorEnabled = true
        inputLayout?.error = message
    }

    override fun hideError() {
        inputLayout?.error = null
        inputLayout?.isErrorEnabled = false
    }
}
