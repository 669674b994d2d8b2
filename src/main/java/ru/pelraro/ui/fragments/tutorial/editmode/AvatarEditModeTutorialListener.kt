/*
 * Routes touches on the edit-mode tutorial overlay once the inherited gesture detector takes an
 * event. Touches on the close view pass through, and touches inside the round avatar report a
 * target hit and also pass through. All other touches report an outside touch and are swallowed.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.View

import com.my.mail.R

import kotlin.math.pow

import ru.pelraro.ui.fragments.tutorial.AvatarParams

class AvatarEditModeTutorialListener constructor(
    context: Context,
    private val tutorialHandler: EditModeTutorial.TutorialHandler,
    private val params: AvatarParams,
    private val radius: Double
) : TouchListenerOnNonFocusableView(context) {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val consumed = super.onTouch(v, event)
        if (consumed) {
            if (v.id == R.id.tutorial_close) {
                return false
            }

            if (isInsideAvatar(event, params, radius)) {
                tutorialHandler.onTargetTouched()
                return false
            } else {
                tutorialHandler.onOutsideTouched()
                return true
            }
        }
        return consumed
    }

    // The avatar is a circle of the given radius whose bounding box starts at the avatar location
    private fun isInsideAvatar(event: MotionEvent, params: AvatarParams, radius: Double): Boolean {
        val location: Point = params.location ?: return false
        // Example: location (100, 200) and radius 50 put the centre at (150, 250). A touch at
        // (150, 290) gives 1600 < 2500 and is inside, while (200, 250) gives exactly 2500 and is
        // outside. A null location returns false, so that touch is swallowed as an outside one.
        val distanceSq = (event.x - location.x - radius).pow(2) + (event.y - location.y - radius).pow(2)
        return distanceSq < radius.pow(2)
    }
}
