/*
 * Holds and fills the views of one app row. bind sets the name and icon from resources, picks the
 * toggle image and tag from the item's state, and shows the reorder handle only for rows that can
 * be dragged.
 */
package ru.pelraro.portal.kit.view.chooser

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ru.pelraro.portal.kit.R

class AppViewHolder(itemView: View) : AppsChooserViewHolder<AppItem>(itemView) {
    private val title: TextView = itemView.findViewById(R.id.app_title)
    private val iconPresenter: ImageView = itemView.findViewById(R.id.app_to_choose_icon)
    val toggler: ImageView = itemView.findViewById(R.id.app_toggler)
    val reorderHandle: View = itemView.findViewById(R.id.reorder_app)

    fun bind(context: Context, item: AppItem) {
        with(item) {
            title.text = context.getString(appNameRes)
            iconPresenter.setImageResource(appIconRes)

            val (togglerImage, togglerTag) = iconForState(this)
            toggler.setImageResource(togglerImage)
            toggler.tag = togglerTag
        }
        // INVISIBLE keeps the handle's layout space; only chosen, non-permanent apps show it, the
        // same ones the adapter accepts as drop targets.
        reorderHandle.visibility = if (item.isChosen && !item.isPermanent) View.VISIBLE else View.INVISIBLE
    }

    private fun iconForState(appItem: AppItem): Pair<Int, String> = with(appItem) {
        when {
            // Permanent is checked first, so a permanent app shows the permanent icon even when it
            // is chosen.
            isPermanent -> R.drawable.ic_app_permanent to "permanent"
            isChosen -> R.drawable.ic_app_chosen to "chosen"
            else -> R.drawable.ic_app_not_chosen to "not_chosen"
        }
    }
}
