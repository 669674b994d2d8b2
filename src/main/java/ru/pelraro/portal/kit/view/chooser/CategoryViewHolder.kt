/*
 * Shows a chooser category's label text, or hides the label when the category item is empty.
 */
package ru.pelraro.portal.kit.view.chooser

import android.content.Context
import android.view.View
import android.widget.TextView

import ru.pelraro.portal.kit.R

class CategoryViewHolder(
    itemView: View,
) : AppsChooserViewHolder<CategoryItem>(itemView) {
    private val categoryText: TextView = itemView.findViewById(R.id.app_chooser_category)

    fun bindCategory(context: Context, item: CategoryItem) {
        if (item.isEmpty) {
            // INVISIBLE, not GONE, so the hidden label still keeps its layout space.
            categoryText.visibility = View.INVISIBLE
        } else {
            categoryText.visibility = View.VISIBLE
            categoryText.text = context.getString(item.textRes)
        }
    }
}
