package com.vk.core.extensions

import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

private const val CLICK_LOCK_MS = 400L

/**
 * A click listener that ignores clicks coming within 400 ms of the last handled one.
 */
fun View.setOnClickListenerWithLock(listener: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= CLICK_LOCK_MS) {
            lastClick = now
            listener(it)
        }
    }
}

/**
 * Runs the action once, at the next global layout of the view's tree.
 */
fun View.runOnGlobal(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}

/**
 * Runs the action after every layout of the view.
 */
fun View.doOnLayout(action: (View) -> Unit) {
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> action(view) }
}

/**
 * Handles the Back key (on its release): the action tells whether it consumed it.
 */
fun View.doOnKeyBack(action: () -> Boolean) {
    isFocusableInTouchMode = true
    setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) action() else keyCode == KeyEvent.KEYCODE_BACK
    }
}

fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

fun View.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}
