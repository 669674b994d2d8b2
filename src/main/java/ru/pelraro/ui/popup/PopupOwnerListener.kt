/*
 * Events an owner forwards to its popups: saving state, back press, shown and hidden.
 */
package ru.pelraro.ui.popup

import android.os.Bundle

interface PopupOwnerListener {

    fun saveState(state: Bundle)

    /**
     * Returning true stops the delegate from asking further listeners.
     */
    fun onBackPressed(): Boolean

    fun onShown()

    fun onHidden()
}
