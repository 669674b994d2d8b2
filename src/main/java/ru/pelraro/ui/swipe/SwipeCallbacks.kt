/*
 * Each swipe direction fires its registered lambda only if the validator's isValid returns true at
 * that moment. The default StubValidator always allows it. A direction with no callback set does
 * nothing, and setting a callback again replaces the earlier lambda.
 */
package ru.pelraro.ui.swipe

/**
 * Swipe callbacks holder with validation.
 */
class SwipeCallbacks(private val validator: Validator = StubValidator) : SwipeListener {
    private var rightCallback: (() -> Unit)? = null
    private var leftCallback: (() -> Unit)? = null
    private var upCallback: (() -> Unit)? = null
    private var downCallback: (() -> Unit)? = null

    /**
     * The validator is asked on every swipe, so its answer can change from one gesture to the
     * next.
     */
    override fun onSwipeRight() {
        if (validator.isValid()) {
            rightCallback?.invoke()
        }
    }

    override fun onSwipeLeft() {
        if (validator.isValid()) {
            leftCallback?.invoke()
        }
    }

    override fun onSwipeUp() {
        if (validator.isValid()) {
            upCallback?.invoke()
        }
    }

    override fun onSwipeDown() {
        if (validator.isValid()) {
            downCallback?.invoke()
        }
    }

    fun setRightCallback(func: () -> Unit) {
        rightCallback = func
    }

    fun setLeftCallback(func: () -> Unit) {
        leftCallback = func
    }

    fun setUpCallback(func: () -> Unit) {
        upCallback = func
    }

    fun setDownCallback(func: () -> Unit) {
        downCallback = func
    }
}
