/*
 * Linear layout manager whose smooth scrolls end with the target item centered in the
 * RecyclerView, not just visible. Each smoothScrollToPosition call builds a new
 * CenterSmoothScroller, which also sets the scroll speed per inch.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        companion object {
            private const val MILLISECONDS_PER_INCH = 70f
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // At 420 dpi this gives 70 / 420, about 0.17 ms per pixel, so the speed per physical
            // inch is the same on any screen density.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }

        // Offset that puts the center of the view at the center of the box
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Example: a box of 0..1000 and a view of 100..300 give 500 - 200 = 300, which moves
            // the view's center from 200 to 500. snapPreference is ignored.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
