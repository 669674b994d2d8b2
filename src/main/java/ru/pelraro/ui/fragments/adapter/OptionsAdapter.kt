/*
 * Builds a SectionedListAdapter from the constructor's sections, added in argument order, and
 * draws each section header with the folder-list section layout, showing the caption as its text.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R

class OptionsAdapter(context: Context?, vararg sections: SectionedListAdapter.Section) :
    SectionedListAdapter(context) {

    init {
        for (section in sections) {
            addSection(section)
        }
    }

    class OptionItemInfo @JvmOverloads constructor(
        val clickAction: Runnable,
        val iconResId: Int,
        val label: String,
        val description: String = "",
        val priority: Int = 0
    ) {

        override fun toString(): String {
            return label
        }
    }

    override fun getHeaderView(caption: String, index: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled header is reused as it is; inflation happens only when convertView is null.
        val holder =  (convertView
            ?: LayoutInflater.from(context).inflate(R.layout.folder_list_section_item, parent, false))
        val textView = holder.findViewById<TextView>(R.id.text)
        textView.text = caption
        return holder
    }

}
