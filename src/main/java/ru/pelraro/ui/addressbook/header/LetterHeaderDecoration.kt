/*
 * Adds letter headers to a RecyclerView as an item decoration. getItemOffsets reserves space above
 * each item where a new letter group starts. onDrawOver then draws that group's letter drawable in
 * the reserved space. Both depend on isHeaderPosition, which compares the adapter's letter codes
 * of neighbouring positions. Drawables are cached by letter code, so the adapter builds each
 * letter's drawable at most once unless it returns null.
 */
package ru.pelraro.ui.addressbook.header

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * Draws a letter header above each item that starts a new letter group and reserves vertical space
 * for it. Items before getHeaderCount() never get a header.
 */
class LetterHeaderDecoration(
        private val adapter: AddressBookHeaderDecoratorAdapter<*>,
        context: Context) : RecyclerView.ItemDecoration() {

    private val leftMargin = getDimensionOffset(context, R.dimen.letter_decoration_left_margin)

    private val bottomMargin = getDimensionOffset(context, R.dimen.letter_decoration_bottom_margin)

    private val offset = getDimensionOffset(context, R.dimen.letter_decoration_offset)

    private val firstOffset = getDimensionOffset(context, R.dimen.letter_decoration_first_offset)

    /**
     * Keys are the integer letter codes from getHeaderLetter, so every group with the same letter
     * shares one drawable.
     */
    private val drawableCache = SparseArray<Drawable>()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val childPosition = parent.getChildPosition(view)
        if (childPosition >= adapter.getHeaderCount() && isHeaderPosition(childPosition)) {
            // Position 0 can be given a different gap, firstOffset, than the headers further down
            // the list.
            outRect.top = if (childPosition == 0) firstOffset else offset
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        val childCount = parent.childCount
        val adapterItemCount = adapter.itemCount
        // Skips drawing when no children are laid out or the adapter is empty.
        if (childCount <= 0 || adapterItemCount <= 0) {
            return
        }

        drawHeaders(canvas, parent)
    }

    private fun drawHeaders(canvas: Canvas, view: RecyclerView) {
        val childCount = view.childCount

        for (i in 0 until childCount) {
            val childAt = view.getChildAt(i)
            val childLayoutPosition = view.getChildLayoutPosition(childAt)

            when {
                // Items before getHeaderCount() are skipped and never get a letter header.
                childLayoutPosition < adapter.getHeaderCount() -> continue

                isHeaderPosition(childLayoutPosition) -> {
                    // If the adapter gives no drawable for this position, this child is skipped
                    // and the other children are still drawn.
                    val drawable = getHeaderDrawable(childLayoutPosition) ?: continue

                    val leftPos = childAt.left + leftMargin
                    // The drawable's top-left corner is placed bottomMargin pixels above the
                    // child, inside the gap that getItemOffsets reserved.
                    val topPos = childAt.top - bottomMargin
                    drawDrawable(canvas, drawable, leftPos, topPos)
                }
            }
        }
    }

    private fun getHeaderDrawable(position: Int): Drawable? {
        val key = adapter.getHeaderLetter(position)
        var drawable = drawableCache.get(key)
        if (drawable == null) {
            // A null drawable is cached too, but SparseArray.get returns null for it, so the
            // adapter is asked again on the next draw.
            drawable = adapter.getHeaderDrawable(position)
            drawableCache.put(key, drawable)
        }

        return drawable
    }

    private fun drawDrawable(canvas: Canvas, drawable: Drawable, xPos: Int, yPos: Int) {
        // save/restore keeps the translation from changing where the following headers are drawn.
        canvas.save()
        canvas.translate(xPos.toFloat(), yPos.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    // a header goes above the first lettered item and wherever the letter changes
    private fun isHeaderPosition(position: Int): Boolean {
        // A negative letter code means the item has no letter. Example: letter codes 65, 65, 66 at
        // positions 3, 4, 5 put a header at position 5, because 66 differs from 65. Position 4
        // gets no header.
        return (findFirstHeaderPosition() == position) || (adapter.getHeaderLetter(position) >= 0 && position > 0 && position < adapter.itemCount && adapter.getHeaderLetter(position) != adapter.getHeaderLetter(position - 1))
    }

    private fun findFirstHeaderPosition(): Int {
        // Scans from the start of the adapter on every isHeaderPosition call and returns the first
        // position with a non-negative letter, or -1 if there is none.
        for (i in 0..adapter.itemCount) {
            if (adapter.getHeaderLetter(i) >= 0) {
                return i
            }
        }

        return -1
    }

    private fun getDimensionOffset(context: Context, resId: Int): Int {
        // getDimensionPixelOffset rounds the size down to whole pixels.
        return context.resources.getDimensionPixelOffset(resId)
    }

}
