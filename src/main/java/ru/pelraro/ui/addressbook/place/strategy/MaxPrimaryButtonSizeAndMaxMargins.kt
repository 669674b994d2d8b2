/*
 * Fallback layout that gives the primary button its maximum width and every secondary slot the
 * maximum margin.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.ViewGroup
import ru.pelraro.utils.setMargins

internal class MaxPrimaryButtonSizeAndMaxMargins(
        actionsBlock: ViewGroup,
        availableWidth: Int
) : ContactCardActionPlacingStrategy(actionsBlock, availableWidth) {

    /**
     * The resolver never calls this check and builds this strategy only when the others fail.
     * Example: 600 + 3 * (96 + 40) = 1008, which exceeds a 1000 px row.
     */
    override fun fits(): Boolean =
            primaryActionMaxWidth + additionalActionsBlock.childCount * (secondaryActionSize + actionsMaxMargin) <= availableWidth


    override fun apply() {
        val primaryButton = primaryActionButton
        val layoutParams = primaryButton.layoutParams
        layoutParams.width = primaryActionMaxWidth
        primaryButton.layoutParams = layoutParams
        val maxMargins = actionsMaxMargin
        with(additionalActionsBlock) {
            repeat(childCount) {
                getChildAt(it).setMargins(maxMargins)
            }
        }
    }
}
