/*
 * Fills a contact card's action row with one primary button and a row of secondary icon slots.
 * Construction works out the row width, derives how many slots fit, and inflates that many empty
 * slots. setPrimaryAction and setSecondaryActions bind actions to views and show the row.
 * setSecondaryActions also folds extra actions behind MORE, then lets PlaceStrategyResolver set
 * widths and margins. hide collapses the row.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.addressbook.ActionClickListener
import ru.pelraro.ui.addressbook.model.Action

class ContactCardActionsBar(
    private val actionsContainer: LinearLayout,
    activity: FragmentActivity,
    isWideScreen: Boolean,
    private val clickListener: ActionClickListener
) {

    private val primaryActionButton: ViewGroup = actionsContainer.findViewById(R.id.primary_action_button)
    private val primaryActionText: TextView = primaryActionButton.findViewById(R.id.primary_action_button_text)
    private val primaryActionIcon: ImageView = primaryActionButton.findViewById(R.id.primary_action_button_icon)
    private val additionalActionsBlock = actionsContainer.findViewById<LinearLayout>(R.id.additional_actions_block)
    private val context = actionsContainer.context
    /**
     * Width of the whole row, which is later passed to the strategies as their available width.
     * Wide screens use a fixed dimension; other screens use the display width minus the side
     * margin on both sides.
     */
    private val primaryButtonWidth: Int =
            if (isWideScreen) {
                getWideScreenButtonWidth()
            } else {
                calculateButtonWidth(activity)
            }
    /**
     * Declared after primaryButtonWidth because the calculation reads it, and property
     * initializers run in declaration order before the init block.
     */
    private var maxAdditionalActions: Int = calculateMaxAdditionalActions()
    /**
     * Actions left out beside MORE by the last setSecondaryActions call, or null when every action
     * got its own slot.
     */
    var overflowActions: List<Action>? = null
        private set

    init {
        setSecondaryActionCount(maxAdditionalActions)
    }

    private fun calculateButtonWidth(activity: FragmentActivity): Int {
        val displayMetrics = activity.resources.displayMetrics
        return displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.contact_card_side_margin) * 2
    }

    private fun getWideScreenButtonWidth() =
            context.resources.getDimensionPixelSize(R.dimen.contact_card_action_block_wide_screen_size)


    /**
     * Clears the block and inflates count empty slots; icons and listeners are bound later in
     * setSecondaryActions.
     */
    private fun setSecondaryActionCount(count: Int) {
        additionalActionsBlock.removeAllViews()
        val layoutInflater = LayoutInflater.from(context)
        repeat(count) {
            layoutInflater.inflate(R.layout.contact_card_active_icon_item, additionalActionsBlock)
        }
    }

    fun setPrimaryAction(action: Action) {
        actionsContainer.visibility = View.VISIBLE

        val brandColor = ContextCompat.getColor(context, R.color.btn_text_color)
        primaryActionIcon.setImageResource(action.icon)
        // mutate() gives this icon its own drawable state, so the tint does not reach other users
        // of the same resource.
        DrawableCompat.setTint(primaryActionIcon.drawable.mutate(), brandColor)
        primaryActionText.setText(action.title)
        primaryActionText.setTextColor(brandColor)
        primaryActionButton.setOnClickListener {
            clickListener.onActionClicked(action)
        }
        primaryActionButton.tag = Action.getActionKey(action)
    }

    fun setSecondaryActions(actions: List<Action>) {
        // When not all actions fit, the last slot is taken by the MORE action
        val actionsToPlace: List<Action> = if (actions.size > maxAdditionalActions) {
            // Example: with maxAdditionalActions 4 and six actions, the slots show actions 0 to 2
            // plus MORE, and overflowActions holds actions 3 to 5.
            ArrayList<Action>().apply {
                addAll(actions.subList(0, maxAdditionalActions - 1))
                add(Action.MORE)
            }.also { overflowActions = actions.subList(maxAdditionalActions - 1, actions.size) }
        } else {
            overflowActions = null
            actions
        }
        // Brings the slot count in line with the actions being placed, removing surplus slots or
        // inflating new empty ones before binding.
        if (actionsToPlace.size < additionalActionsBlock.childCount) {
            val count = additionalActionsBlock.childCount - actionsToPlace.size
            additionalActionsBlock.removeViews(actions.size, count)
        } else if (actionsToPlace.size > additionalActionsBlock.childCount) {
            val count = actionsToPlace.size - additionalActionsBlock.childCount
            val layoutInflater = LayoutInflater.from(context)
            repeat(count) {
                layoutInflater.inflate(R.layout.contact_card_active_icon_item, additionalActionsBlock)
            }
        }
        actionsContainer.visibility = View.VISIBLE
        actionsToPlace.forEachIndexed { index, action ->
            val secondaryActionButton = additionalActionsBlock.getChildAt(index)
            val actionIcon = secondaryActionButton.findViewById<ImageView>(
                R.id.secondary_action_icon)
            actionIcon.setImageResource(action.icon)
            val actionColor = ContextCompat.getColor(context, R.color.contrast_primary)
            DrawableCompat.setTint(actionIcon.drawable.mutate(), actionColor)
            secondaryActionButton.setOnClickListener {
                clickListener.onActionClicked(action)
            }
            secondaryActionButton.tag = Action.getActionKey(action)
        }

        // Runs after binding because every strategy reads the block's child count; the chosen
        // strategy then writes the primary width and the slot margins.
        PlaceStrategyResolver().resolve(actionsContainer, primaryButtonWidth).apply()
    }

    fun hide() {
        actionsContainer.visibility = View.GONE
    }

    /**
     * Example: a 1000 px row, a 400 px primary minimum, 96 px icons and 24 px margins give (1000 -
     * 400) / 120 = 5 slots. Integer division drops any remainder.
     */
    private fun calculateMaxAdditionalActions(): Int {
        val minMargins = context.resources.getDimensionPixelSize(R.dimen.contact_card_actions_min_margin)
        val secondaryActionSize = context.resources.getDimensionPixelSize(R.dimen.contact_card_secondary_action_size)
        val primaryActionDefaultMinWidth = context.resources.getDimensionPixelSize(R.dimen.contact_card_primary_action_min_width)
        return (primaryButtonWidth - primaryActionDefaultMinWidth) / (secondaryActionSize + minMargins)
    }

}
