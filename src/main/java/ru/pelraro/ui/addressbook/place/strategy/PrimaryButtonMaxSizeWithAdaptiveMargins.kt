/*
 * Layout that fixes the primary button at its maximum width and spreads the rest of the row evenly
 * over the secondary slots as margins.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.ViewGroup
import ru.pelraro.utils.setMargins

internal class PrimaryButtonMaxSizeWithAdaptiveMargins(
        actionsBlock: ViewGroup,
        availableWidth: Int
) : ContactCardActionPlacingStrategy(actionsBlock, availableWidth) {

    override fun fits(): Boolean {
        val additionalActionsBlock = additionalActionsBlock
        val additionalActionsCount = additionalActionsBlock.childCount
        val primaryActionSize = primaryActionMaxWidth
        val cardMinSpaceForMargins = availableWidth - primaryActionSize
        val secondaryActionSize = secondaryActionSize
        // Example: a 1000 px row, a 600 px button and 4 slots of 96 px give 400 / 4 - 96 = 4 px
        // per slot. The check passes while this stays at or below the maximum margin.
        val actionMargin = (cardMinSpaceForMargins / additionalActionsCount) - secondaryActionSize
        return actionMargin <= actionsMaxMargin
    }

    override fun apply() {
        val primaryActionSize = primaryActionMaxWidth
        val primaryButton = primaryActionButton
        val layoutParams = primaryButton.layoutParams
        layoutParams.width = primaryActionSize
        primaryButton.layoutParams = layoutParams
        val additionalActionsBlock = additionalActionsBlock
        val secondaryActionSize = secondaryActionSize
        val cardMinSpaceForMargins = availableWidth - primaryActionSize
        val additionalActionsCount = additionalActionsBlock.childCount
        // Recomputes the margin from fits(). The resolver reaches this only with a non-empty
        // block, and integer division can leave up to count - 1 pixels unassigned.
        val actionMargin = (cardMinSpaceForMargins / additionalActionsCount) - secondaryActionSize
        repeat(additionalActionsCount) {
            additionalActionsBlock.getChildAt(it).setMargins(actionMargin)
        }
    }
}
