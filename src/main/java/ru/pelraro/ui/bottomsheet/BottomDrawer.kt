package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import ru.pelraro.ui.R

/**
 * The sheet of a BottomDrawerFragment. It holds the fragment's content, spans the screen's width
 * or a narrower column, and follows the sheet's slide with its corner radius: rounded while it
 * rises, square once it is expanded.
 */
class BottomDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val maxWidth = resources.getDimensionPixelSize(R.dimen.bottom_drawer_max_width)
    private val cornerRadius = resources.getDimension(R.dimen.bottom_sheet_corner_radius)

    var fullWidth = false
        set(value) {
            field = value
            requestLayout()
        }

    /** When false, the sheet keeps its place under a finger: the touch never reaches the behaviour. */
    var draggable = false

    /** The drawer's y once its top reaches under the status bar. */
    fun getTopOffset(): Float {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id).toFloat() else 0F
    }

    /**
     * offset runs from 0 (hidden) through 0.5 (collapsed) to 1 (expanded); slideOffset is the
     * behaviour's own value. The corners flatten on the way from collapsed to expanded.
     */
    fun applySlideOffset(offset: Float, slideOffset: Float) {
        val expanded = ((offset - 0.5F) * 2).coerceIn(0F, 1F)
        setCornerRadius(cornerRadius * (1 - expanded))
    }

    fun applyExpandedState() = applySlideOffset(1F, 1F)

    private fun setCornerRadius(radius: Float) {
        clipToOutline = radius > 0
        outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(view: android.view.View, outline: android.graphics.Outline) {
                outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (!fullWidth && width > maxWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!draggable && event.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(event)
    }
}
