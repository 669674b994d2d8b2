/*
 * Back panel container that always draws and, after normal child drawing and layout, passes its
 * canvas and bounds to an optional drawing delegate.
 */
package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

class BackLayout : FrameLayout {

    private var drawingDelegate: DrawingDelegate? = null

    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Runs after the children have drawn, so whatever the delegate paints lands on top of
        // them.
        drawingDelegate?.drawBack(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The delegate receives the bounds only after the children have been positioned.
        drawingDelegate?.onBackLayout(left, top, right, bottom)
    }

    fun setDrawingDelegate(drawingDelegate: DrawingDelegate) {
        this.drawingDelegate = drawingDelegate
    }
}
