/*
 * No-op SnackbarCallback, so subclasses override only the events they need.
 */
package ru.pelraro.uikit.snackbar

open class SnackbarAdapterCallback : SnackbarUpdater.SnackbarCallback {
    override fun onSwipeDismissed() {
    }

    override fun onDismissed2() {
    }

    override fun onShown2() {
    }
}
