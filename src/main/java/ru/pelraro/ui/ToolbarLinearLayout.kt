/*
 * Lays its children out in a horizontal row, except for one child named by an attribute, which is
 * measured against the layout's full width instead of the width left over by earlier siblings.
 * onMeasure records the incoming width. Both child-measuring overrides send that child to
 * measureFullWidthChild, which reads the recorded value.
 */
package ru.pelraro.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ru.pelraro.mailapp.R

class ToolbarLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Without attributes this stays null, no child id equals it, and every child is measured
     * normally.
     */
    private var resourceId: Int? = null
    private var spacing: Int = 0
    private var parentWidth: Int = 0

    init {
        attrs?.let {
            readAttributes(it)
        }
        orientation = HORIZONTAL
    }

    private fun readAttributes(attrs: AttributeSet) {
        getContext().obtainStyledAttributes(attrs, R.styleable.ToolbarLinearLayout, 0, 0).apply {
            resourceId = getResourceId(0, 0)
            spacing = getDimensionPixelOffset(1, 0)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This is set after super.onMeasure, so children measured inside that call see the width
        // stored by the previous measure pass, which is 0 on the first pass.
        parentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
    }

    override fun measureChildWithMargins(child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
        if (child.id == resourceId) {
            // the referenced child is measured against all the available width
            measureFullWidthChild(child, parentHeightMeasureSpec)
        } else {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
        }
    }

    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        if (child.id == resourceId) {
            // the referenced child is measured against all the available width
            measureFullWidthChild(child, parentHeightMeasureSpec)
        } else {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)
        }
    }

    private fun measureFullWidthChild(child: View, parentHeightMeasureSpec: Int) {
        val lp: ViewGroup.LayoutParams = child.layoutParams
        val childHeightMeasureSpec: Int = ViewGroup.getChildMeasureSpec(
                parentHeightMeasureSpec,
                paddingTop + paddingBottom,
                lp.height)
        // Width is capped at the parent width minus horizontal padding and spacing, ignoring
        // widthUsed and the child's margins. For example, width 400 with padding 16 on each side
        // and spacing 24 gives AT_MOST 344.
        child.measure(
                View.MeasureSpec.makeMeasureSpec(
                        parentWidth - paddingLeft - paddingRight - spacing,
                        View.MeasureSpec.AT_MOST
                ),
                childHeightMeasureSpec
        )
    }
}
