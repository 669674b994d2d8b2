/*
 * Hosts one PulsarStrategy as a square view. The strategy's size sets the measured dimensions,
 * onDraw delegates to the strategy, and its update callbacks invalidate the view. setRunning does
 * nothing until setStrategy has been called.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class PulsarCircleView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr),
        UpdateListener {

    init {
        // Drawing goes through a software layer, which is where clearPaint's erasing draws take
        // effect.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private var strategy: PulsarStrategy? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        strategy?.let {
            // The parent's specs are ignored: a strategy of size 120 gives a 120 by 120 view.
            val size = MeasureSpec.getSize(it.size.toInt())
            setMeasuredDimension(size, size)
        } ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strategy?.draw(canvas)
    }

    fun setStrategy(strategy: PulsarStrategy) {
        strategy.setUpdateListener(this)
        requestLayout()
        // stop() builds and starts fresh animators, but the radius only changes after
        // setRunning(true).
        strategy.stop()
        this.strategy = strategy
    }

    fun setRunning(isRunning: Boolean) {
        strategy?.setVisible(isRunning)
    }

    /**
     * The callers' other names of setStrategy and setRunning.
     */
    fun setParams(strategy: PulsarStrategy) = setStrategy(strategy)

    fun setPulsing(isPulsing: Boolean) = setRunning(isPulsing)

    override fun onUpdate() {
        invalidate()
    }
}
