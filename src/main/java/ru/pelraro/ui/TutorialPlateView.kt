/*
 * Draws a tutorial plate, a filled box with an upward arrow on its top edge, and hosts its
 * children in an inner RelativeLayout placed below the arrow. onMeasure rebuilds the outline path
 * and the top-edge points only when the measured size changes. onDraw then fills the path and
 * strokes the top edge through those points. The inner layout shares the fill color, so it blends
 * with the plate it covers.
 */
package ru.pelraro.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.my.mail.R

class TutorialPlateView(context: Context, attrs: AttributeSet?) :
        RelativeLayout(context, attrs) {

    private val fillPaint: Paint
    private val strokePaint: Paint
    private val arrowSize: Float
    private val leftOffset: Float
    private val arrowPath = Path()
    private var arrowPoints: Array<PointF> = emptyArray()
    private var content: RelativeLayout
    private var cachedWidth = 0f
    private var cachedHeight = 0f

    init {
        setWillNotDraw(false) // onDraw paints the plate with its arrow
        fillPaint = Paint().apply {
            color = resources.getColor(R.color.bg_secondary)
        }
        strokePaint = Paint().apply {
            color = resources.getColor(R.color.preference_divider)
            strokeWidth = resources.getDimensionPixelSize(R.dimen.divider_primary).toFloat()
        }
        arrowSize = resources.getDimensionPixelSize(R.dimen.tutorial_arrow_size).toFloat()
        leftOffset = resources.getDimensionPixelSize(R.dimen.tutorial_left_offset).toFloat()

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
            // The margin keeps content below the arrow tip and below the half of the stroke that
            // lies under the top edge.
            topMargin = (arrowSize + strokePaint.strokeWidth / 2).toInt()  // added space for stroke
        }
        content = RelativeLayout(context).apply {
            this.layoutParams = layoutParams
            setBackgroundColor(fillPaint.color)
        }
        // super is called because this class's own addView override would try to add content to
        // itself.
        super.addView(content, layoutParams)
    }

    /**
     * Children added with layout params go into content, so they sit under the arrow instead of
     * over it.
     */
    override fun addView(child: View, layoutParams: ViewGroup.LayoutParams) {
        content.addView(child, layoutParams)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth.toFloat() != cachedWidth || measuredHeight.toFloat() != cachedHeight) {
            cachedWidth = measuredWidth.toFloat()
            cachedHeight = measuredHeight.toFloat()
            arrowPath.reset()
            // For example, arrowSize 10, leftOffset 40 and width 300 give the top edge (0,10),
            // (30,10), the tip (40,0), (50,10) and (300,10), then the path runs down the right
            // side and along the bottom.
            arrowPath.moveTo(0f, arrowSize)
            arrowPath.lineTo(leftOffset - arrowSize, arrowSize)
            arrowPath.lineTo(leftOffset, 0f)
            arrowPath.lineTo(leftOffset + arrowSize, arrowSize)
            arrowPath.lineTo(cachedWidth, arrowSize)
            arrowPath.lineTo(cachedWidth, cachedHeight)
            arrowPath.lineTo(0f, cachedHeight)
            arrowPath.close()
            arrowPoints = arrayOf(
                    PointF(0f, arrowSize),
                    PointF(leftOffset - arrowSize, arrowSize),
                    PointF(leftOffset, 0f),
                    PointF(leftOffset + arrowSize, arrowSize),
                    PointF(cachedWidth, arrowSize)
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(arrowPath, fillPaint)
        // Five points give four segments, so only the top edge and the arrow are stroked. Before
        // the first measure the array is empty and nothing is stroked.
        for (i in 0 until arrowPoints.lastIndex) {
            canvas.drawLine(arrowPoints[i].x, arrowPoints[i].y, arrowPoints[i + 1].x, arrowPoints[i + 1].y, strokePaint)
        }
    }
}
