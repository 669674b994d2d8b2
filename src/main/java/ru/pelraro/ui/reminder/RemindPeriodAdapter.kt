/*
 * Draws every section header of the reminder period list as a 15 dp band with a 1 dp line in the
 * divider colour, centred vertically, and leaves item rows to SectionedListAdapter.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.utils.ViewUtils

class RemindPeriodAdapter(context: Context?) : SectionedListAdapter(context) {

    override fun getHeaderView(title: String?, headerViewType: Int, convertView: View?, parent: ViewGroup?): View? {
        return if (convertView == null) {
            // A recycled header is returned untouched because the divider looks the same for any
            // title or header type; the title is never shown, and a null parent yields no view.
            parent?.createDivider()
        } else convertView
    }

    // Section headers are shown as a thin horizontal divider line
    private fun ViewGroup.createDivider(): View {
        val ctx = context
        val container = FrameLayout(ctx)
        val height = ViewUtils.dpToPx(15F, ctx)
        // AbsListView parameters are required because the container is a list row; its 15 dp
        // height leaves space above and below the centred line.
        container.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val separator = View(ctx)
        separator.setBackgroundColor(ContextCompat.getColor(ctx, R.color.divider_primary))
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1F, ctx))
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        container.addView(separator, layoutParams)
        return container
    }
}
