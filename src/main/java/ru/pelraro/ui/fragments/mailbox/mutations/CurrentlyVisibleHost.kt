/*
 * Gives the plate mutations the flag they pass to setPlateVisible; a host that does not override
 * it reports false.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

internal interface CurrentlyVisibleHost {
    fun isCurrentlyVisible(): Boolean = false
}
