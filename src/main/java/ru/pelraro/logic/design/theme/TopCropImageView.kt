/*
 * Shows a drawable scaled to cover the whole padded area while keeping its aspect ratio, with the
 * top edge kept in place. When the image overflows sideways, it is centred horizontally. The image
 * matrix is recomputed on both setFrame and onLayout, so it follows size changes.
 */
package ru.pelraro.logic.design.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class TopCropImageView : AppCompatImageView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defAttr: Int) : super(context, attributeSet, defAttr) {
        // MATRIX scale type is required; with any other type the image matrix built in
        // updateImageMatrix would not be used.
        scaleType = ScaleType.MATRIX
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateImageMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // Here width and height still hold the old size; onLayout runs afterwards and recomputes
        // the matrix with the new one.
        updateImageMatrix()
        return super.setFrame(l, t, r, b)
    }

    // Scales the drawable to cover the view and anchors it to the top
    private fun updateImageMatrix() {
        val drawable: Drawable? = drawable
        drawable?.let { it ->
            val matrix = imageMatrix
            val viewWidth = width - paddingLeft - paddingRight
            val viewHeight = height - paddingTop -paddingBottom
            val dWidth = it.intrinsicWidth
            val dHeight = it.intrinsicHeight
            var scale: Float
            // Despite the names, widthScale is the ratio that fits the height and imageScale is
            // the one that fits the width; the larger wins so the image covers both. Example: a
            // 200x100 view and a 100x100 drawable give imageScale 2 and widthScale 1, so scale 2
            // and a 200x200 image cropped at the bottom.
            val widthScale = (viewHeight.toFloat()) / dHeight
            val imageScale = viewWidth.toFloat() / dWidth
            if (imageScale > widthScale) {
                scale = imageScale
            }else {
                scale = widthScale
            }
            matrix.setScale(scale, scale)
            // When the height ratio wins, the scaled image is wider than the view and a negative
            // offset centres it: a 100x200 view and a 100x100 drawable give scale 2, scaled width
            // 200 and offset (100-200)/2 = -50. The vertical offset is always 0, which keeps the
            // top edge.
            matrix.postTranslate(computeOffsetX(viewWidth, dWidth * scale, imageScale > widthScale),0f)
            imageMatrix = matrix
        }
    }

    private fun computeOffsetX(viewWidth: Int, scaledWidth: Float, widthBase: Boolean)
            = if (!widthBase) (viewWidth - scaledWidth) / 2 else 0f

}
