/*
 * Overlays the tutorial on a target rectangle in the view's own coordinates. The rectangle is
 * rebuilt from the avatar parameters whenever they are set and after each layout. onDraw paints
 * the avatar size's icon at the rectangle's top-left corner. On each finger lift, the handler
 * hears whether the lift fell inside the rectangle. The view consumes every touch, so nothing
 * beneath it receives one.
 */
package ru.pelraro.ui.fragments.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial

/**
 * The slide hint of the edit-mode tutorial: draws the avatar checkbox at the avatar's place and
 * tells the handler whether a touch hit that avatar or fell outside it.
 */
class EditModeTutorialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var tutorialHandler: EditModeTutorial.TutorialHandler? = null
    private var params: AvatarParams? = null
    private val target = Rect()

    init {
        // A FrameLayout skips onDraw by default; this turns it back on.
        setWillNotDraw(false)
    }

    fun setTutorialHandler(handler: EditModeTutorial.TutorialHandler?) {
        tutorialHandler = handler
    }

    /**
     * The avatar's location is in window coordinates; without one no target is drawn and every
     * touch counts as outside.
     */
    fun setParams(params: AvatarParams, content: Configuration.EditModeTutorialSlide?) {
        this.params = params
        updateTarget()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout can move the view within the window, which shifts where the target falls in local
        // coordinates.
        updateTarget()
    }

    private fun updateTarget() {
        val location = params?.location
        if (location == null) {
            target.setEmpty()
            return
        }
        val own = IntArray(2)
        getLocationInWindow(own)
        val size = params!!.avatarsSize.getRadius(context) * 2
        // Converts window coordinates to local ones by subtracting this view's window position.
        // With the avatar at (40, 300), the view at (0, 100) and getRadius returning 20, the
        // rectangle is (40, 200)–(80, 240).
        val left = location.x - own[0]
        val top = location.y - own[1]
        target.set(left, top, left + size, top + size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val avatarParams = params ?: return
        // Parameters without a location leave the target empty, so nothing is drawn.
        if (target.isEmpty) {
            return
        }
        canvas.save()
        canvas.translate(target.left.toFloat(), target.top.toFloat())
        avatarParams.avatarsSize.getIcon(context).draw(canvas)
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the lift decides, so a press that moves out of the target before lifting counts as
        // outside.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            if (target.contains(event.x.toInt(), event.y.toInt())) {
                tutorialHandler?.onTargetTouched()
            } else {
                tutorialHandler?.onOutsideTouched()
            }
        }
        // Returning true for every action, down included, is what keeps the up event coming to
        // this view.
        return true
    }
}
