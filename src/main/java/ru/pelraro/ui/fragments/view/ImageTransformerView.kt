/*
 * Keeps a single Matrix, transform, as the image matrix. fitToView rebuilds it from the fitted
 * scale. Pinch and double tap post scales around a focus point, and drags post translations. Every
 * change goes through applyTransform, which shifts the image back onto the view before assigning
 * the matrix. zoom is relative to the fitted scale, so 1 means fitted; a new drawable or a size
 * change resets it.
 */
package ru.pelraro.ui.fragments.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image the user can zoom (pinch, double tap) and move around. A new drawable starts fitted
 * into the view and centred; the zoom stays between the fitted size and MAX_SCALE times it.
 */
class ImageTransformerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val transform = Matrix()
    /**
     * The scale at which the whole image fits the view; zoom multiplies it.
     */
    private var baseScale = 1f
    private var zoom = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the total zoom, then applies only the remaining step. At zoom 3.5, a 1.5
            // pinch would give 5.25, which is cut to 4, so the matrix is scaled by 4/3.5 ≈ 1.14.
            val newZoom = (zoom * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            val factor = newZoom / zoom
            zoom = newZoom
            transform.postScale(factor, factor, detector.focusX, detector.focusY)
            applyTransform()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The distances are the previous position minus the current one, so negating them
            // moves the image with the finger.
            transform.postTranslate(-distanceX, -distanceY)
            applyTransform()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Any zoom above fitted returns to the fit. From the fit, a double tap doubles the
            // size around the tapped point.
            if (zoom > 1f) {
                fitToView()
            } else {
                zoom = DOUBLE_TAP_SCALE
                transform.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.x, e.y)
                applyTransform()
            }
            return true
        }
    })

    init {
        // The matrix set through imageMatrix is used only with ScaleType.MATRIX.
        scaleType = ScaleType.MATRIX
    }

    fun setDrawable(drawable: Drawable?) {
        setImageDrawable(drawable)
        fitToView()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Any zoom is lost whenever the view changes size.
        fitToView()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) {
            return super.onTouchEvent(event)
        }
        // Both detectors see every event, so a pinch and a drag are tracked from the same stream.
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed in the parent (a pager) must not take the drag.
        parent?.requestDisallowInterceptTouchEvent(zoom > 1f)
        return true
    }

    private fun fitToView() {
        val image = drawable ?: return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val imageWidth = image.intrinsicWidth.toFloat()
        val imageHeight = image.intrinsicHeight.toFloat()
        // The fit is skipped before layout or for a drawable with no intrinsic size. onSizeChanged
        // fits again once the view has a size.
        if (viewWidth <= 0f || viewHeight <= 0f || imageWidth <= 0f || imageHeight <= 0f) {
            return
        }
        // Example: a 1000×2000 view and a 500×500 image give baseScale 2, a 1000×1000 image and a
        // vertical offset of 500 px to centre it.
        baseScale = minOf(viewWidth / imageWidth, viewHeight / imageHeight)
        zoom = 1f
        transform.reset()
        transform.postScale(baseScale, baseScale)
        transform.postTranslate((viewWidth - imageWidth * baseScale) / 2f, (viewHeight - imageHeight * baseScale) / 2f)
        imageMatrix = transform
    }

    /**
     * Keeps the image on screen: a side smaller than the view is centred, a larger one may not
     * leave a gap at its edges.
     */
    private fun applyTransform() {
        val image = drawable ?: return
        val bounds = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
        // Gives the image rectangle in view coordinates after the current transform.
        transform.mapRect(bounds)
        val dx = correction(bounds.left, bounds.right, width.toFloat())
        val dy = correction(bounds.top, bounds.bottom, height.toFloat())
        transform.postTranslate(dx, dy)
        imageMatrix = transform
    }

    private fun correction(start: Float, end: Float, size: Float): Float {
        val length = end - start
        return when {
            // Examples in a 1000 px view: an 800 px image starting at 100 gets 100 − 100 = 0. A
            // 2000 px image starting at 50 gets −50 to close the gap on the left. One ending at
            // 900 gets +100.
            length <= size -> (size - length) / 2f - start
            start > 0f -> -start
            end < size -> size - end
            else -> 0f
        }
    }

    private companion object {
        const val MAX_SCALE = 4f
        const val DOUBLE_TAP_SCALE = 2f
    }
}
