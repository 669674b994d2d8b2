/*
 * Receives the Action a user picks, as MoreOptionsDialog does via its target fragment.
 */
package ru.pelraro.ui.addressbook

import ru.pelraro.ui.addressbook.model.Action

interface ActionClickListener {
    fun onActionClicked(action: Action)
}
