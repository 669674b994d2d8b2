/*
 * Draws one background from a left, a center and a right drawable laid side by side. The center
 * slot holds one of two variants, and setTop or setBottom picks which one is drawn. onBoundsChange
 * sizes the left piece to fill half the space not taken by the center's minimum width, shifted by
 * dx, and the right piece takes whatever is left. Both center variants always get the same bounds,
 * so switching between them needs only a redraw, not a new layout. Alpha and color filter go to
 * all four pieces, so the hidden variant is already styled when it is swapped in.
 */
package com.vk.core.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.vk.core.util.Screen

class SectionBackground(
    left: Drawable,
    centerTop: Drawable,
    centerBottom: Drawable,
    right: Drawable
) : Drawable() {

    constructor(context: Context, leftRes: Int, centerTopRes: Int, centerBottomRes: Int, rightRes: Int) : this(
        ContextCompat.getDrawable(context, leftRes)!!.mutate(),
        ContextCompat.getDrawable(context, centerTopRes)!!.mutate(),
        ContextCompat.getDrawable(context, centerBottomRes)!!.mutate(),
        ContextCompat.getDrawable(context, rightRes)!!.mutate()
    )

    /**
     * Changing dx lays the pieces out again within the current bounds and redraws. Setting the
     * same value does nothing.
     */
    var dx: Int = 0
        set(value) {
            if (field != value) {
                field = value
                onBoundsChange(bounds)
                invalidateSelf()
            }
        }

    val isTop: Boolean
        get() = top

    var usePaddings = false
    private var top: Boolean = false
    private val paddingRect = Rect()

    /**
     * Index 0 is the top variant and index 1 is the bottom variant. setTop and setBottom rely on
     * this order.
     */
    private val centerVariants: Array<Drawable> = arrayOf(centerTop, centerBottom)
    // Drawn pieces: the center one is swapped between the two center variants
    private val pieces: Array<Drawable> = arrayOf(left, centerBottom, right)
    /**
     * Holds every piece, including the center variant that is not drawn, so alpha and color filter
     * reach it too.
     */
    private val allPieces: Array<Drawable> = arrayOf(left, centerTop, centerBottom, right)

    override fun draw(canvas: Canvas) {
        pieces.forEach {
            it.draw(canvas)
        }
    }

    /**
     * Height is the tallest of the three drawn pieces, while the width below is the sum of their
     * widths, because the pieces sit side by side.
     */
    override fun getIntrinsicHeight() = pieces.maxBy { it.intrinsicHeight }!!.intrinsicHeight

    override fun getIntrinsicWidth() = pieces.sumBy { it.intrinsicWidth }

    override fun getMinimumHeight() = pieces.maxBy { it.minimumHeight }!!.minimumHeight

    override fun getMinimumWidth() = pieces.sumBy { it.minimumWidth }

    /**
     * Uses only the left piece's opacity.
     */
    override fun getOpacity() = pieces.first().opacity

    /**
     * When usePaddings is off, padding is left untouched and false is returned. Otherwise p is
     * Screen.dp(12) and t is half of p.
     */
    override fun getPadding(padding: Rect): Boolean {
        if (!usePaddings) return false
        val p = Screen.dp(12)
        val t = p shr 1
        pieces[1].getPadding(padding)
        // Top and bottom take the center piece's own padding plus t.
        padding.top += t
        padding.bottom += t
        pieces[0].getPadding(paddingRect)
        // Left comes from the left piece's padding plus p, and right from the right piece's
        // padding plus t, so the two sides differ.
        padding.left = paddingRect.left + p
        pieces[2].getPadding(paddingRect)
        padding.right = paddingRect.right + t
        return true
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val mw = pieces[1].minimumWidth
        // For example, with bounds 0..300, a center minimum width of 40 and dx 10: w is (300 - 40)
        // / 2 = 130. The left piece gets 0..140, the center 140..180 and the right 180..300.
        val w = (bounds.width() - mw) / 2
        pieces[0].setBounds(bounds.left, bounds.top, bounds.left + w + dx, bounds.bottom)
        centerVariants.forEach {
            it.setBounds(
                pieces[0].bounds.right,
                bounds.top,
                pieces[0].bounds.right + mw,
                bounds.bottom
            )
        }
        // Starts at the current center's right edge. Both variants share that edge, so it does not
        // matter which one is active.
        pieces[2].setBounds(pieces[1].bounds.right, bounds.top, bounds.right, bounds.bottom)
    }

    override fun setAlpha(alpha: Int) {
        allPieces.forEach {
            it.alpha = alpha
        }
    }

    fun setBottom() {
        // Only switches if needed, which avoids a redraw when the bottom variant is already shown.
        if (pieces[1] != centerVariants[1]) {
            pieces[1] = centerVariants[1]
            top = false
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        allPieces.forEach {
            it.colorFilter = colorFilter
        }
    }

    fun setTop() {
        // Swaps in the top variant and sets the flag read through isTop.
        if (pieces[1] != centerVariants[0]) {
            pieces[1] = centerVariants[0]
            top = true
            invalidateSelf()
        }
    }
}
