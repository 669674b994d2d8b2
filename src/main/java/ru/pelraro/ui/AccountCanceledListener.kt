/*
 * Callback interface whose single hook, onAccountCanceled, does nothing unless an implementer
 * overrides it.
 */
package ru.pelraro.ui

interface AccountCanceledListener {
    fun onAccountCanceled() {
    }
}
