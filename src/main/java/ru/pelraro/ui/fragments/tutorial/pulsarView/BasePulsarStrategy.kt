/*
 * Holds the state that animated pulsar strategies share: center, radius range, current radius and
 * alpha, paints and the running flag. Subclasses supply createAnimators, read these fields when
 * drawing, and call the listener to ask for a redraw. setVisible drives the lifecycle by
 * rebuilding animators when shown and cancelling them when hidden.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

abstract class BasePulsarStrategy : PulsarStrategy {

    var listener: UpdateListener? = null
        private set
    protected var centerX: Float = 0f
    protected var centerY: Float = 0f
    protected var running: Boolean = false
        private set
    protected var maxRadius: Float = 0f
    protected var minRadius: Float = 0f
    private var animators: List<ValueAnimator> = emptyList()

    protected var radius: Float = 0f
    protected var alpha: Int = 0
        private set
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.alpha = 0 }
    /**
     * CLEAR mode erases pixels that are already drawn; PulsarBorder uses it to cut out the middle
     * of its circle.
     */
    protected val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }

    override fun stop() {
        cancelAnimators()
        // Animators are thrown away and rebuilt, not restarted; only the newly returned list is
        // reached by later cancels.
        animators = createAnimators()
    }

    override fun setVisible(isVisible: Boolean) {

        if (running == isVisible) {
            return
        }
        if (isVisible) {
            // stop() runs while running is still false, so callbacks guarded by running that fire
            // during the cancel do not chain further steps.
            stop()
            running = true
        } else {
            running = false
            radius = 0f
            cancelAnimators()
        }
        // Both paths notify, so a hidden strategy is redrawn at radius 0.
        listener?.onUpdate()
    }

    abstract fun createAnimators(): List<ValueAnimator>

    override fun setUpdateListener(listener: UpdateListener?) {
        this.listener = listener
    }

    protected fun setAlpha2(value: Int) {
        alpha = value

    }

    fun cancelAnimators() {
        animators.forEach { it.cancel() }
    }
}
