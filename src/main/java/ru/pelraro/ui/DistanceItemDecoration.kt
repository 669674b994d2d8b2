/*
 * Inserts a fixed pixel gap before each RecyclerView item after the first, along the chosen
 * orientation.
 */
package ru.pelraro.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DistanceItemDecoration(private val spacing: Int,
                             private val orientation: Int =
                                     RecyclerView.VERTICAL) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Position 0, and any item without a position (below 0), keeps the zero rect set by super.
        // With spacing 16, each later item gets a 16px inset on its top, or on its left when
        // horizontal.
        if (parent.getChildViewHolder(view).adapterPosition > 0) {
            applySpacing(outRect)
        }
    }

    private fun applySpacing(rect: Rect) {
        if (orientation == RecyclerView.VERTICAL) {
            rect.top = spacing
        } else {
            rect.left = spacing
        }
    }
}
