/*
 * Layout for a row with no secondary slots, in which the primary button takes its maximum width.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.ViewGroup

internal class PrimaryButtonOnly(
        actionsBlock: ViewGroup,
        availableWidth: Int
) : ContactCardActionPlacingStrategy(actionsBlock, availableWidth) {

    /**
     * Ignores the available width, so this layout is chosen for any empty block.
     */
    override fun fits(): Boolean = additionalActionsBlock.childCount == 0

    override fun apply() {
        val primaryButton = primaryActionButton
        val layoutParams = primaryButton.layoutParams
        layoutParams.width = primaryActionMaxWidth
        primaryButton.layoutParams = layoutParams
    }
}
