/*
 * Checks ToolBarAnimatorImpl through its scroll listener. Each test builds an animator on two bare
 * views, adds a ReplyMenuAnimationAction for the menu, and wires a delegate that passes the
 * listener's visibility decision to setToolbarVisibility. It then feeds dy values and runs the
 * main looper so the changes apply before the asserts.
 */
package ru.pelraro.uikit.animation

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import ru.pelraro.ui.fragments.mailbox.ReplyMenuAnimationAction

/**
 * The toolbar and the reply menu leave the screen as the list scrolls on and come back as it
 * scrolls back, unless the screen's show rule, a scroll lock or the auto-hide setting keeps them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolBarAnimatorTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Returns the animator together with the delegate that links a scroll listener to it; autoHide
     * goes straight to create.
     */
    private fun setUp(autoHide: Boolean, menu: View): Pair<ToolBarAnimator, ToolBarAnimator.InnerScrollListenerDelegateImpl> {
        val animator = ToolBarAnimatorImpl.create(View(context), View(context), autoHide)
        animator.addViewAction(ReplyMenuAnimationAction(menu))
        val delegate = object : ToolBarAnimator.InnerScrollListenerDelegateImpl() {
            override fun onScrollVisibilityChanged(visible: Boolean) = animator.setToolbarVisibility(visible, false)
        }
        return animator to delegate
    }

    /**
     * A new InnerScrollListener is made for each scroll; idling the main looper applies anything
     * it posted.
     */
    private fun scroll(delegate: ToolBarAnimator.InnerScrollListenerDelegate, dy: Int) {
        ToolBarAnimator.InnerScrollListener(context, delegate).onScroll(dy)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scrollingOnHidesTheReplyMenuAndScrollingBackShowsIt() {
        // The menu is laid out 40 px tall, so hidden it is shifted down by its height:
        // translationY 40 after scrolling on, 0 after scrolling back.
        val menu = View(context).apply { layout(0, 0, 100, 40) }
        val (animator, delegate) = setUp(true, menu)

        scroll(delegate, 200)
        assertFalse(animator.isToolbarVisible)
        assertTrue(animator.isHidden)
        assertEquals(40f, menu.translationY)

        scroll(delegate, -200)
        assertTrue(animator.isToolbarVisible)
        assertEquals(0f, menu.translationY)
    }

    @Test
    fun showRuleScrollLockAndAutoHideOffKeepTheToolbar() {
        val (animator, delegate) = setUp(true, View(context))
        // While a show rule returning false is applied the toolbar stays shown; once it is removed
        // a scroll lock does the same, and an animator made with autoHide false stays shown as
        // well.
        val rule = ToolBarAnimator.ShowRule { false }
        delegate.onShowRuleApplied(rule)
        scroll(delegate, 200)
        assertTrue(animator.isToolbarVisible)

        delegate.onShowRuleRemoved(rule)
        delegate.setScrollLocked(true)
        scroll(delegate, 200)
        assertTrue(animator.isToolbarVisible)

        val (fixed, fixedDelegate) = setUp(false, View(context))
        scroll(fixedDelegate, 200)
        assertTrue(fixed.isToolbarVisible)
    }
}
