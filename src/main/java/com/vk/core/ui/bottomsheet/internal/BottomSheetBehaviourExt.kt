package com.vk.core.ui.bottomsheet.internal

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behaviour that can be locked: while locked, the user cannot drag the sheet (the
 * state changes only from code).
 */
class BottomSheetBehaviourExt<V : View> : BottomSheetBehavior<V> {

    var isLocked = false

    /**
     * The one callback told of the sheet's state and slide.
     */
    var bottomSheetCallback: BottomSheetCallback? = null
        @JvmName("replaceBottomSheetCallback")
        set(value) {
            field = value
            @Suppress("DEPRECATION")
            setBottomSheetCallback(value)
        }

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !isLocked && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !isLocked && super.onTouchEvent(parent, child, event)

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = !isLocked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)

    companion object {
        /**
         * The behaviour of a view laid out in a CoordinatorLayout with this behaviour.
         */
        @Suppress("UNCHECKED_CAST")
        fun from(view: View): BottomSheetBehaviourExt<View> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? BottomSheetBehaviourExt<View>
                ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehaviourExt")
        }
    }
}
