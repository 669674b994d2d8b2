/*
 * Base touch listener that lets a gesture detector decide whether an event is consumed. Because
 * onDown returns true, the detector claims every ACTION_DOWN, so subclasses treat a gesture as
 * theirs from its first event.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class TouchListenerOnNonFocusableView(private val context: Context) : View.OnTouchListener {
    private val gestureDetector: GestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return true
            }

            override fun onDown(e: MotionEvent): Boolean {
                return true
            }
        })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }
}
