/*
 * Reports whether a RecyclerView is scrolled away from both ends, judging by the adapter positions
 * of its first and last attached children.
 */
package ru.pelraro.portal.app.adapter.ui

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewRule(
	private val recyclerView: RecyclerView
) : Rule {

	override val isBetweenEdges: Boolean
		get() = !recyclerView.isAtStart && !recyclerView.isAtEnd

	private val RecyclerView.isAtStart: Boolean
		get() {
			val view = getChildAt(0)
			// An empty adapter or no first child counts as at start; an unset adapter throws.
			if (adapter!!.itemCount != 0 && view != null) {
				val holder = getChildViewHolder(view)
				if (holder.position != 0) {
					return false
				}
			}
			return true
		}

	private val RecyclerView.isAtEnd: Boolean
		get() {
			val view = getChildAt(childCount - 1)
			// With no children, the list is not at its end.
			if (view != null) {
				val holder = getChildViewHolder(view)
				if (holder.position == adapter!!.itemCount - 1) {
					return true
				}
			}
			return false
		}
}
