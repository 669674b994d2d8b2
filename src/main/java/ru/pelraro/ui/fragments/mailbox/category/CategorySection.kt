package ru.pelraro.ui.fragments.mailbox.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.uikit.view.HighlightedTextView

/**
 * One section of the category dialog: a row per category with its icon, tinted in the category's
 * colour, and its name, highlighted for the current category. A missing list is an empty section.
 */
class CategorySection(
    context: Context?,
    categories: List<SelectCategoryPresenter.View.ViewModel>?
) : BaseAdapter() {

    private val inflater: LayoutInflater? = context?.let { LayoutInflater.from(it) }
    private val categories: List<SelectCategoryPresenter.View.ViewModel> = categories.orEmpty()

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): SelectCategoryPresenter.View.ViewModel = categories[position]

    override fun getItemId(position: Int): Long = categories[position].hashCode().toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: (inflater ?: LayoutInflater.from(parent.context)).inflate(R.layout.category_list_item, parent, false)
        val category = categories[position]
        val icon = view.findViewById<ImageView>(R.id.category_icon)
        icon.setImageResource(category.icon)
        icon.setColorFilter(category.iconTintColor)
        val name = view.findViewById<HighlightedTextView>(R.id.category_name)
        name.setText(category.name)
        name.setHighlighted(category.isHighlighted)
        return view
    }
}
