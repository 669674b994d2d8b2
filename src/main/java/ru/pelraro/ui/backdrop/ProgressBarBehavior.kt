package ru.pelraro.ui.backdrop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.max

/**
 * Keeps the child clear of a BackLayout sibling in the same CoordinatorLayout.
 */
class ProgressBarBehavior @JvmOverloads constructor(
        context: Context? = null,
        attrs: AttributeSet? = null
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun layoutDependsOn(
            parent: CoordinatorLayout,
            child: View,
            dependency: View
    ): Boolean {
        return dependency is BackLayout
    }

    override fun onDependentViewChanged(
            parent: CoordinatorLayout,
            child: View,
            dependency: View
    ): Boolean {
        // Pushes the child down by how far the BackLayout bottom passes the child's layout top,
        // and never moves it up. Bottom 300 and top 250 give 50. Returns false because only the
        // translation changes, not the layout.
        child.translationY = max(0f, (dependency.bottom - child.top).toFloat())
        return false
    }
}
