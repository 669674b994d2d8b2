/*
 * Draws the full pulsing circle and then erases its inner disc, leaving a ring that grows outward.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas

class PulsarBorder(color: Int, context: Context, params: PulsarFull.Param)
    : PulsarFull(color, context, params) {

    init {
        // With size 100, the ring's inner edge sits at radius 50.
        minRadius = (params.size / 2).toFloat()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.drawCircle(centerX, centerY, minRadius, clearPaint)
    }
}
