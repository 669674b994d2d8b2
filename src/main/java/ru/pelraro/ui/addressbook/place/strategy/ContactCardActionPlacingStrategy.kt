/*
 * Base for the layout rules of a contact card's action row. Each subclass reports through fits()
 * whether its sizing rule suits the row, and through apply() it sets the primary button width and
 * the margins of the secondary slots.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.ViewGroup
import com.my.mail.R

internal abstract class ContactCardActionPlacingStrategy(
        private val actionsBlock: ViewGroup,
        protected val availableWidth: Int
) {

    /**
     * Each getter repeats its view lookup or resource read on every access, so subclasses copy
     * values into locals before using them in loops.
     */
    protected val primaryActionButton: ViewGroup get() = actionsBlock.findViewById(R.id.primary_action_button)
    protected val additionalActionsBlock: ViewGroup get() = actionsBlock.findViewById(R.id.additional_actions_block)
    protected val primaryActionMaxWidth: Int get() = actionsBlock.context.resources.getDimensionPixelSize(R.dimen.contact_card_primary_action_max_width)
    protected val actionsMinMargin: Int get() = actionsBlock.context.resources.getDimensionPixelSize(R.dimen.contact_card_actions_min_margin)
    protected val actionsMaxMargin: Int get() = actionsBlock.context.resources.getDimensionPixelSize(R.dimen.contact_card_actions_max_margin)
    protected val secondaryActionSize: Int get() = actionsBlock.context.resources.getDimensionPixelSize(R.dimen.contact_card_secondary_action_size)

    abstract fun fits(): Boolean
    abstract fun apply()
}
