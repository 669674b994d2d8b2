/*
 * Extension helpers for RecyclerView: find a laid-out holder or its decorated top, read
 * stack-from-end, apply DiffUtil results, watch adapter changes, keep scroll state across a
 * change, and defer adapter updates while layout is being computed. Each helper reads the current
 * layoutManager or adapter when it is called. If that is missing, it returns null, 0 or false, or
 * does nothing.
 */
package com.vk.core.extensions

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.getChildVh(position: Int): RecyclerView.ViewHolder? {
    // The result is null when no view is attached at this position, for example after the item has
    // scrolled off screen.
    val v = layoutManager?.findViewByPosition(position)
    return v?.takeIf { layoutParams != null }?.let(::getChildViewHolder)
}

fun RecyclerView.getDecoratedTop(view: View?): Int {
    return (view?.let { layoutManager?.getDecoratedTop(it) } ?: 0)
}

fun RecyclerView.isStackFromBottom(): Boolean {
    // Only a LinearLayoutManager or one of its subclasses can report true; any other manager gives
    // false.
    return layoutManager?.let { (it as? LinearLayoutManager)?.stackFromEnd } ?: false
}

fun RecyclerView.Adapter<*>.notifyChanged(res: DiffUtil.Callback) {
    DiffUtil.calculateDiff(res).dispatchUpdatesTo(this)
}

fun RecyclerView.observeData(callback: () -> Unit) {
    // Each registration gets a fresh key, so two observers on the same RecyclerView are debounced
    // separately.
    val key = Any()
    adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        // Coalesces bursts of adapter changes into a single callback
        private fun notifyDebounced() {
            debounce(key, 16, callback)
        }

        override fun onChanged() = notifyDebounced()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDebounced()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDebounced()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDebounced()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDebounced()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = notifyDebounced()
    })
}

inline fun RecyclerView.rememberScrollPosition(body: () -> Unit) {
    // The state is saved before body runs and restored after it, so a body that swaps data can
    // keep the scroll offset; with no layoutManager, nothing is saved or restored.
    val state: Parcelable? = layoutManager?.onSaveInstanceState()
    body()
    layoutManager?.onRestoreInstanceState(state)
}

inline fun RecyclerView.runOnStartDragging(crossinline callback: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                callback()
            }
        }
    })
}

fun RecyclerView.safeNotifyDataSetChanged() {
    // While layout is being computed, the notify is re-posted, and the check repeats on each run
    // until it succeeds.
    if (!isComputingLayout) {
        adapter?.notifyDataSetChanged()
    } else {
        post(object : Runnable {
            override fun run() {
                safeNotifyDataSetChanged()
            }
        })
    }
}

fun RecyclerView.safeUpdateAdapter(action: () -> Unit) {
    if (!isComputingLayout) {
        action()
    } else {
        post(object : Runnable {
            override fun run() = safeUpdateAdapter(action)
        })
    }
}
