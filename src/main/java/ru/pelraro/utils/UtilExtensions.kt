package ru.pelraro.utils

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Run something only if first and second not null
 */
fun <T, P, R> runIfBothNotNull(first: T?, other: P?, block: (T, P) -> R): R? {
    // The block runs only when both values are non-null. A null result can mean either a null
    // argument or a block that returned null.
    return if (first != null && other != null)
        block(first, other)
    else
        null
}

/**
 * Run something only if all arguments not null
 */
fun <T, P, K, R> T?.runIfAllNotNull(other: P?, lastOther: K?, block: T.(P, K) -> R): R? {
    // The block runs only when all three values are non-null. A null result can mean either a null
    // argument or a null from the block.
    return if (this != null && other != null && lastOther != null)
        this.block(other, lastOther)
    else
        null
}

/**
 * Move the element at [from] position to the new [to] position in this list
 * @throws IndexOutOfBoundsException if indexes are out of range of the list
 */
fun <T> MutableList<T>.moveElement(from: Int, to: Int): List<T> {
    // Both indexes are checked before any change, so a bad index leaves the list untouched. [to]
    // must also be below size, because it indexes the list after the removal.
    if (from < 0 || from >= size || to < 0 || to >= size)
        throw IndexOutOfBoundsException("You're out of range! From=$from, to=$to, size=$size")
    if (from == to) {
        return this
    }
    val element = get(from)
    // Removing first shifts later elements left. For example, [a,b,c,d] with from=0 and to=2 gives
    // [b,c,a,d].
    removeAt(from)
    add(to, element)
    return this
}

/**
 * Calculate absolute point of this view's center point
 *
 * @return [Point] of this view's center point
 */
fun View.calculateAbsolutePointOfCenter(): Point {
    val locationOfViewInWindow = IntArray(2)
    // These are screen coordinates. Integer halving rounds down, so a width of 5 puts the center
    // 2px from the left edge.
    getLocationOnScreen(locationOfViewInWindow)

    return Point(
        locationOfViewInWindow[0] + this.width.div(2),
        locationOfViewInWindow[1] + this.height.div(2)
    )
}

/**
 * Calculate actual location of the view on screen and return it as a [Rect] object
 *
 * @return the [Rect] of this view
 */
fun View.calculateAbsoluteLocation(): Rect {
    val locationOfViewInWindow = IntArray(2)
    getLocationOnScreen(locationOfViewInWindow)
    return Rect(
        locationOfViewInWindow[0],
        locationOfViewInWindow[1],
        locationOfViewInWindow[0] + width,
        locationOfViewInWindow[1] + height
    )
}

/**
 * Throws if layoutParams is null or is not MarginLayoutParams.
 */
fun View.applyInsets(vararg insetsToApply: Insets) {
    val layoutParams = this.layoutParams
            ?: throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams")
    val viewParams = layoutParams as ViewGroup.MarginLayoutParams
    // The margins are captured once here, so each insets dispatch adds the inset to the original
    // margin instead of piling onto earlier results.
    val left = viewParams.leftMargin
    val top = viewParams.topMargin
    val right = viewParams.rightMargin
    val bottom = viewParams.bottomMargin

    setOnApplyWindowInsetsListener { v, insets ->
        insetsToApply.forEach {
            when (it) {
                Insets.LEFT -> v.setMargins(left = insets.systemWindowInsetLeft + left)
                Insets.TOP -> v.setMargins(top = insets.systemWindowInsetTop + top)
                Insets.RIGHT -> v.setMargins(right = insets.systemWindowInsetRight + right)
                Insets.BOTTOM -> v.setMargins(bottom = insets.systemWindowInsetBottom + bottom)
            }
        }
        // The insets are returned unconsumed, so they still reach children.
        insets
    }
}

/**
 * -1 means "keep the current margin", so a margin of exactly -1 cannot be set through this
 * function.
 */
fun View.setMargins(left: Int = -1, top: Int = -1, right: Int = -1, bottom: Int = -1) {
    val lp = layoutParams
            ?: throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.MarginLayoutParams")

    val currentParams = lp as ViewGroup.MarginLayoutParams
    currentParams.setMargins(
        if (left == -1) currentParams.leftMargin else left,
        if (top == -1) currentParams.topMargin else top,
        if (right == -1) currentParams.rightMargin else right,
        if (bottom == -1) currentParams.bottomMargin else bottom
    )
}
