/*
 * Shows one OptionDivider as a single-row OptionSection, inflating the divider layout and putting
 * the label in its text view. Visibility follows isEnabled(): a disabled section hides both the
 * row and the label, and an enabled one shows them again.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.my.mail.R

open class OptionDividerSection(context: Context, divider: OptionDivider) :
    OptionSection<OptionDivider>(context, listOf(divider)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResId2(), parent, false)
        }
        val labelView = convertView!!.findViewById<TextView>(R.id.text)
        labelView.text = getItem(position)!!.label
        // Both branches set visibility because a reused convertView may have been hidden earlier.
        if (!isEnabled()) {
            convertView.visibility = View.GONE
            labelView.visibility = View.GONE
        } else {
            convertView.visibility = View.VISIBLE
            labelView.visibility = View.VISIBLE
        }
        return convertView
    }

    @LayoutRes
    private fun getLayoutResId2(): Int {
        return R.layout.leeloo_account_settings_divider
    }
}
