/*
 * Defines the contract between the clipboard suggestion presenter and its view. The host forwards
 * lifecycle, state-bundle calls and user clicks or swipes. The View supplies clipboard access and
 * the input-method id, and shows or clears email and text suggestions.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.os.Bundle

interface NewMailClipboardPresenter {
    fun onStart()

    fun onStop()

    fun onPause()

    fun onDestroy()

    fun saveState(bundle: Bundle?)

    fun restoreState(bundle: Bundle?)

    fun onEmailClicked(email: String)

    /**
     * timeout separates timed-out dismissals from user swipes. The shown delegate always passes
     * false.
     */
    fun onEmailSwiped(email: String, timeout: Boolean)

    fun onTextClicked(text: String)

    fun onTextSwiped(text: String, timeout: Boolean)

    interface View {
        fun getDefaultInputMethod(): String?

        fun getClipboardRepository(): ClipboardRepository

        fun showEmail(email: String)

        fun showTextSnackbar(text: String)

        fun onSuggestionSelected(text: String)

        fun onSuggestionDismissed(text: String)

        fun clearSuggestion()

        fun hideSnackbar()
    }
}
