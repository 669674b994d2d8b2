/*
 * Chooses how the action row is laid out for a given row width.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.ViewGroup

internal class PlaceStrategyResolver {

    fun resolve(actionsBlock: ViewGroup, availableWidth: Int): ContactCardActionPlacingStrategy {
        val strategies: List<ContactCardActionPlacingStrategy> = listOf(
                PrimaryButtonOnly(actionsBlock, availableWidth),
                PrimaryButtonAdaptiveSizeWithDefaultMargins(actionsBlock, availableWidth),
                PrimaryButtonMaxSizeWithAdaptiveMargins(actionsBlock, availableWidth)
        )
        // Candidates are tested in list order, so PrimaryButtonOnly takes an empty block before
        // the margin strategy can divide by its child count. When none fits, the max-width,
        // max-margin layout is used.
        return strategies.firstOrNull { it.fits() } ?: MaxPrimaryButtonSizeAndMaxMargins(actionsBlock, availableWidth)
    }
}
