/*
 * Adds outer margins to a RecyclerView: only the first adapter item can get left and top offsets,
 * and only the last item can get right and bottom offsets. The immutable Builder, started with
 * create(context), converts dimension resources to pixels and turns on each end. Every with-call
 * returns a copy, so calls must be chained or reassigned. build() passes the final copy to the
 * decorator, which reads it on each layout pass.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class MarginItemDecorator(private val builder: Builder) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val holder = parent.getChildViewHolder(view)
        // During removals this can be RecyclerView.NO_POSITION, which never counts as the first
        // item.
        val position = holder.adapterPosition
        if (isFirstItem(position)) {
            if (builder.needMarginForFirst) {
                outRect.left = builder.marginLeft
                outRect.top = builder.marginTop
            }
        }
        // With a single item both checks pass, so it can receive all four margins.
        if (isLastItem(parent, position)) {
            if (builder.needMarginForLast) {
                outRect.right = builder.marginRight
                outRect.bottom = builder.marginBottom
            }
        }
    }

    private fun isLastItem(view: RecyclerView, i: Int): Boolean {
        val adapter = view.adapter
        // Example: with 5 items only position 4 qualifies; with no adapter, no item is last.
        return (adapter != null && adapter.itemCount - 1 == i)
    }

    private fun isFirstItem(i: Int): Boolean {
        return i == 0
    }

    data class Builder(
        private val context: Context,
        val needMarginForFirst: Boolean = false,
        val needMarginForLast: Boolean = false,
        val marginLeft: Int = 0,
        val marginRight: Int = 0,
        val marginTop: Int = 0,
        val marginBottom: Int = 0
    ) {

        fun withFirstMargin(): Builder {
            return copy(needMarginForFirst = true)
        }

        fun withLastMargin(): Builder {
            return copy(needMarginForLast = true)
        }

        fun withRightMargin(@DimenRes res: Int): Builder {
            // getDimensionPixelOffset truncates the dimension to whole pixels.
            return copy(marginRight = context.resources.getDimensionPixelOffset(res))
        }

        fun withTopMargin(@DimenRes res: Int): Builder {
            return copy(marginTop = context.resources.getDimensionPixelOffset(res))
        }

        fun withBottomMargin(@DimenRes res: Int): Builder {
            return copy(marginBottom = context.resources.getDimensionPixelOffset(res))
        }

        fun build(): MarginItemDecorator {
            return MarginItemDecorator(this)
        }

        companion object {
            @JvmStatic
            fun create(context: Context): Builder {
                return Builder(context)
            }
        }
    }
}
