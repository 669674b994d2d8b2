/*
 * Callback with no arguments, called by the resolver when a PIN save completes.
 */
package ru.pelraro.pin.check

interface SavePinListener {
    fun onPinSaved()
}
