/*
 * Snaps a carousel of accounts to its centre item and limits how far a fling travels.
 * attachToRecyclerView first creates a decelerating Scroller. calculateScrollDistance then flings
 * that Scroller from the origin within fixed bounds. For horizontal lists, findSnapView picks the
 * centre child. It steps to the next child when the centre item's adapter position is a multiple
 * of the item count.
 */
package ru.pelraro.ui.account

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.adapter.AdapterDataResolver

class LeelooAccountCenterLinearSnapper(private val dataResolver: AdapterDataResolver<*>) : CenterLinearSnapper() {

    /**
     * Fling bounds in pixels: a computed distance never exceeds 2000 either way on each axis.
     */
    private val minX = -2000
    private val maxX = 2000

    private val minY = -2000
    private val maxY = 2000

    private var scroller: Scroller? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // Built from the recycler's context before the base class attaches, so flings computed
        // after attaching have a scroller.
        scroller = Scroller(recyclerView?.context, DecelerateInterpolator())
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        val outDist = IntArray(2)
        scroller?.fling(0, 0, velocityX, velocityY, minX, maxX, minY, maxY)
        // Before attach the scroller is null and both distances are 0.
        outDist[0] = scroller?.finalX ?: 0
        outDist[1] = scroller?.finalY ?: 0
        return outDist
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return when {
            layoutManager.canScrollVertically() -> findCenterView(layoutManager, getVerticalHelper(layoutManager))
            layoutManager.canScrollHorizontally() -> {
                val position = findCenterViewPosition(layoutManager, getHorizontalHelper(layoutManager))
                if (position >= 0) {
                    val centralView = layoutManager.getChildAt(position)
                    if (null != centralView) {
                        val viewPosition = layoutManager.getPosition(centralView)
                        val itemCount = dataResolver.getItemCount()

                        // With 4 items, a centre view at adapter position 0, 4 or 8 gives way to
                        // the child after it; a list of one item never skips.
                        if (itemCount > 1 && viewPosition % itemCount == 0) {
                            return layoutManager.getChildAt(position + 1)
                        }
                    }
                    centralView
                } else null
            }
            else -> null
        }
    }

    companion object
}
