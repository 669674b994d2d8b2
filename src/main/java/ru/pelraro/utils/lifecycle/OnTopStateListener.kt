/*
 * Declares a pair of callbacks, onTop and onNotTop, for entering and leaving a top state.
 */
package ru.pelraro.utils.lifecycle

interface OnTopStateListener {
    fun onTop()

    fun onNotTop()
}
