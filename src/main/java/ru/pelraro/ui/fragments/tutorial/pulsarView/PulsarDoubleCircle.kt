/*
 * Runs two strategies of the same AnimationType on one canvas that differ only in their first
 * delay, so a second pulse trails the first. Every call is forwarded to both, the outer circle is
 * drawn over the inner one, and the inner one's size stands for the pair.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas

class PulsarDoubleCircle(private val context: Context,
                         firstDelay: Long,
                         params: PulsarFull.Param,
                         animationType: AnimationType<PulsarFull.Param>) : PulsarStrategy {

    private val innerStrategy = animationType.createStrategy(params.copy(firstDelay = 0), context)
    /**
     * For the full or border kinds, a firstDelay of 500 starts the inner pulse after 1000 ms and
     * the outer pulse after 1500 ms.
     */
    private val outerStrategy = animationType.createStrategy(params.copy(firstDelay = firstDelay), context)

    override val size: Float
        get() = innerStrategy.size

    override fun setUpdateListener(listener: UpdateListener?) {
        innerStrategy.setUpdateListener(listener)
        outerStrategy.setUpdateListener(listener)
    }

    override fun draw(canvas: Canvas) {
        innerStrategy.draw(canvas)
        outerStrategy.draw(canvas)
    }

    override fun stop() {
        innerStrategy.stop()
        outerStrategy.stop()
    }

    override fun setVisible(isVisible: Boolean) {
        innerStrategy.setVisible(isVisible)
        outerStrategy.setVisible(isVisible)
    }
}
