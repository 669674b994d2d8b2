/*
 * Draws a handle as two line segments that meet at the horizontal center, each end capped with a
 * filled circle, with a progress value bending it from a flat bar into a chevron. setProgress
 * stores the value and requests a redraw, and onDraw turns it into the y of the outer ends and of
 * the middle point. The saved-state pair carries the value across view recreation through the
 * nested Parcelable.
 */
package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.pelraro.ui.R

class HandleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    /**
     * The dimension is both the line thickness and the circle diameter, so the caps match the line
     * ends.
     */
    private val strokeWidth = resources.getDimensionPixelSize(R.dimen.d).toFloat()
    private var progress = 0f

    init {
        paint.color = ContextCompat.getColor(context, R.color.a)
        paint.strokeWidth = strokeWidth;
        paint.flags = Paint.ANTI_ALIAS_FLAG
    }

    override fun onDraw(canvas: Canvas) {
        val radius = strokeWidth / 2
        val centerX = width / 2
        val centerY = height / 2
        val left = radius
        val right = width - radius
        // Outer ends move up and the middle moves down by the same amount. Example: height 20 and
        // stroke 4 give radius 2 and centerY 10. Progress 0.5 gives top 10 - 8*0.5 = 6 and bottom
        // 14, while 0 keeps both at 10 for a flat bar.
        val top = centerY - (centerY - radius) * progress
        val bottom = centerY + (centerY - radius) * progress

        /**
         * Draw left handle part:
         *   1. Draw left circle
         *   2. Draw line from left circle center to middle point
         *   3. Draw middle circle
         */
        canvas.drawCircle(left.toFloat(), top, radius.toFloat(), paint)
        canvas.drawLine(left.toFloat(), top, centerX.toFloat(), bottom, paint)
        canvas.drawCircle(centerX.toFloat(), bottom, radius.toFloat(), paint)

        /**
         * Draw right handle part:
         *   1. Draw line from middle point to right circle center
         *   2. Draw right circle
         */
        canvas.drawLine(centerX.toFloat(), bottom, right.toFloat(), top, paint)
        canvas.drawCircle(right.toFloat(), top, radius.toFloat(), paint)
    }

    fun setProgress(progress: Float) {
        // Equal values skip invalidate, so repeated calls with the same progress cause no redraw.
        if (progress != this.progress) {
            this.progress = progress
            invalidate()
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return if (superState == null) {
            null
        } else {
            val savedState = HandleViewSavedState(superState)
            savedState.progress = this.progress
            savedState
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the state built by onSaveInstanceState; any other Parcelable makes the cast
        // throw.
        val savedState = state as HandleViewSavedState
        this.progress = savedState.progress
        super.onRestoreInstanceState(savedState.superState)
    }

    private class HandleViewSavedState : BaseSavedState {

        var progress: Float = 0f

        constructor(superState: Parcelable) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            progress = parcel.readFloat()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(progress)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HandleViewSavedState> {
            override fun createFromParcel(source: Parcel): HandleViewSavedState {
                return HandleViewSavedState(source)
            }

            override fun newArray(size: Int): Array<HandleViewSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
