package ru.pelraro.ui.fragments.tutorial.editmode

/**
 * Tells whether the edit-mode tutorial is showing on the mail list.
 */
interface EditModeTutorialProvider {
    fun isListTutorialActive(): Boolean
}
