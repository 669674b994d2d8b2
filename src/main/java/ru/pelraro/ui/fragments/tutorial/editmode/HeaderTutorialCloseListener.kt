/*
 * Closes the mails tutorial on any touch the inherited gesture detector takes, which includes the
 * first ACTION_DOWN. If the view is null, the touch is still reported as consumed but nothing
 * closes.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.MotionEvent
import android.view.View

import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter

class HeaderTutorialCloseListener(context: Context, private val view: MailsTutorialPresenter.View?)
    : TouchListenerOnNonFocusableView(context) {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val consumed = super.onTouch(v, event)
        if (consumed) {
            view?.closeTutorial(true)
        }
        return consumed
    }
}
