/*
 * Layout that keeps every secondary slot at the minimum margin and gives the primary button
 * whatever row width is left.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.ViewGroup
import ru.pelraro.utils.setMargins

internal class PrimaryButtonAdaptiveSizeWithDefaultMargins(
        actionsBlock: ViewGroup,
        availableWidth: Int
) : ContactCardActionPlacingStrategy(actionsBlock, availableWidth) {

    override fun fits(): Boolean {
        val defaultMargins = actionsMinMargin
        val actionSize = secondaryActionSize
        val additionalActionsCount = additionalActionsBlock.childCount
        // Passes when the leftover width does not exceed the primary maximum. Example: 1000 - 3 *
        // (96 + 24) = 640, which passes if the maximum is at least 640.
        return availableWidth - additionalActionsCount * (actionSize + defaultMargins) <= primaryActionMaxWidth
    }

    override fun apply() {
        val additionalActions = additionalActionsBlock
        val actionsCount = additionalActions.childCount
        val secondaryActionSize = secondaryActionSize
        val defaultMargins = actionsMinMargin
        repeat(actionsCount) {
            additionalActions.getChildAt(it).setMargins(defaultMargins)
        }
        // Same expression as in fits(), so when reached through the resolver the width written
        // here never exceeds primaryActionMaxWidth.
        val primaryButtonWidth = availableWidth - actionsCount * (secondaryActionSize + defaultMargins)
        val primaryButton = primaryActionButton
        val layoutParams = primaryButton.layoutParams
        layoutParams.width = primaryButtonWidth
        primaryButton.layoutParams = layoutParams
    }

}
