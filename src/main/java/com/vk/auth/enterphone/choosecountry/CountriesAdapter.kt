package com.vk.auth.enterphone.choosecountry

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of the country list: a letter header or a country. */
sealed class Item

class LetterItem(val letter: Char) : Item()

class CountryItem(val country: Country) : Item()

/**
 * The rows of ChooseCountryFragment: letter headers and countries ("Russia +7"); a tap on a
 * country hands it to onCountryClick. setFilter keeps the countries whose name or calling code
 * holds the query (case ignored), each under its letter header.
 */
class CountriesAdapter(
    private val items: List<Item>,
    private val onCountryClick: (Country) -> Unit
) : RecyclerView.Adapter<CountriesAdapter.RowViewHolder>() {

    private var shown: List<Item> = items

    fun setFilter(query: String) {
        val text = query.trim()
        shown = if (text.isEmpty()) {
            items
        } else {
            val filtered = mutableListOf<Item>()
            var header: LetterItem? = null
            for (item in items) {
                when (item) {
                    is LetterItem -> header = item
                    is CountryItem -> if (item.country.name.contains(text, ignoreCase = true)
                        || "+${item.country.code}".contains(text)) {
                        // The header goes in once, before the first country kept under it.
                        header?.let { filtered.add(it) }
                        header = null
                        filtered.add(item)
                    }
                }
            }
            filtered
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun getItemViewType(position: Int): Int = if (shown[position] is LetterItem) TYPE_LETTER else TYPE_COUNTRY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.resources.displayMetrics).toInt()
        val row = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding / 2, padding, padding / 2)
            if (viewType == TYPE_LETTER) setTypeface(typeface, Typeface.BOLD)
        }
        return RowViewHolder(row)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = holder.itemView as TextView
        when (val item = shown[position]) {
            is LetterItem -> {
                row.text = item.letter.toString()
                row.setOnClickListener(null)
                row.isClickable = false
            }
            is CountryItem -> {
                row.text = "${item.country.name} +${item.country.code}"
                row.setOnClickListener { onCountryClick(item.country) }
            }
        }
    }

    class RowViewHolder(view: TextView) : RecyclerView.ViewHolder(view)

    private companion object {
        const val TYPE_LETTER = 0
        const val TYPE_COUNTRY = 1
    }
}
