/*
 * Shows the mailbox reply actions as a floating action menu: a main reply or reply-all button plus
 * forward and reply buttons, each click forwarded to the shared replyMenu. The menu's callbacks
 * fade the fast reply views and create collapsed or expanded menu state objects, and hideMenu
 * refreshes the buttons from flags stored by setReplyEnabled and setForwardEnabled. A
 * FloatingMenuAction is handed to the host's toolbar animator in hideProgress and taken back in
 * onStop; the fast reply listener runs the same action's animators. Most members dereference views
 * made in onCreateView with !!, so they must not run before it.
 */
package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.my.mail.R

import kotlin.math.abs

import ru.pelraro.ui.ReplyMenuPresenter
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl
import ru.pelraro.ui.fragments.view.TransparencyLayerTypeProperty
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.tutorial.doOnStart
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.uikit.utils.TypeFaceUtil
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.uikit.view.Fonts
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logLevel = Level.D, logTag = "ReplyMenuFragment")
open class ReplyMenuFragment : FastReplyMenuFragment(), FloatingActionsMenu.OnFloatingActionsMenuUpdateListener, ReplyMenuPresenter.View {
    companion object {
        private val logger = Log.getLog(ReplyMenuFragment::class.java)
    }

    /**
     * Read again on every access rather than cached, so the fade animators and state objects
     * always get the host's current content view.
     */
    private val fastReplyView
        get() = replyMenu.contentView

    // What the menu states (CollapsedMenuState, ExpandedMenuState) switch on and off: the fast
    // reply view, the host's smart reply click listener, and the forward button. The host's
    // content view may not exist yet (a thread's list before its fragment's view is made).
    val activeFastReplyView: View?
        get() = fastReplyView

    val smartReplyInterface: SmartReplyInterface
        get() = CastUtils.checkedCastTo(activity, SmartReplyInterface::class.java)

    /**
     * Returns the forward button; throws if initButtons has not run yet.
     */
    fun updateSmartReply(): View = forwardActionButton!!

    // Created on demand and dropped in onStop
    private var floatingMenuAction: FloatingMenuAction? = null
        get() {
            if (field == null) {
                field = FloatingMenuAction(resources)
            }
            return field
        }

    var rootLayout: RelativeLayout? = null
        private set

    var floatingMenu: FloatingActionsMenu? = null
        private set

    var forwardActionButton: FloatingActionButton? = null
        private set

    var replyActionButton: FloatingActionButton? = null
        private set

    var mainActionButton: ReplyMenuFragment.MainActionButton? = null
        private set

    private val fadeAnimation = FadeAnimation()
    private var replyVisible = true
    private var actionsEnabled = true
    private val fastReplyListener = object : FastReplyViewImpl.FastReplyStateListener {
        // When the fast edit is shown the menu is hidden at once; otherwise the hide animator runs
        // first and the menu becomes GONE only when it ends.
        override fun onShowFastEdit(visible: Boolean) {
            if (visible) {
                floatingMenu?.visibility = View.GONE
            } else {
                floatingMenuAction?.createHideAnimator(200)?.run {
                    doOnEnd {
                        floatingMenu?.visibility = View.GONE
                    }
                    start()
                }

            }
        }

        // The opposite of onShowFastEdit: the menu is shown at once, or made VISIBLE as the show
        // animator starts so the slide is seen.
        override fun onShowCarousel(visible: Boolean) {
            if (visible) {
                floatingMenu?.visibility = View.VISIBLE
            } else {
                floatingMenuAction?.createShowAnimator(200)?.run {
                    doOnStart {
                        floatingMenu?.visibility = View.VISIBLE
                    }
                    start()
                }
            }
        }

    }

    override fun getFastReplyStateListener(): FastReplyViewImpl.FastReplyStateListener {
        return fastReplyListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so layout_ attributes on the XML root are not resolved against
        // the container.
        rootLayout = inflater.inflate(R.layout.reply_menu_fragment, null) as RelativeLayout
        // Must follow the inflate: initButtons looks up the menu inside rootLayout with !!.
        initButtons()
        // The new state object is not kept; the menu starts in the collapsed state.
        CollapsedMenuState(this)
        return rootLayout
    }

    override fun setAnchorView(anchorView: View) {
        floatingMenu?.a(anchorView)
    }

    private fun initButtons() {
        // activity!! throws if the fragment is not attached.
        mainActionButton = MainActionButton(activity!!)
        replyActionButton = ReplyActionButton(activity!!)
        forwardActionButton = ForwardActionButton(activity!!)
        floatingMenu = rootLayout!!.findViewById(R.id.floating_menu)
        floatingMenu?.apply {
            a(this@ReplyMenuFragment)
            a(mainActionButton)
            b(forwardActionButton)
            b(replyActionButton)
            // Turns off the menu view's own state saving, so a recreated fragment starts it from
            // scratch instead of restoring it.
            isSaveEnabled = false
        }

        // All three button labels get the same font.
        applyLabelFont(mainActionButton!!, Fonts.FONT_ROBOTO_MEDIUM)
        applyLabelFont(forwardActionButton!!, Fonts.FONT_ROBOTO_MEDIUM)
        applyLabelFont(replyActionButton!!, Fonts.FONT_ROBOTO_MEDIUM)
    }

    override fun onResume() {
        super.onResume()
        // On every resume the buttons are refreshed first, then hideProgress hands the floating
        // menu action to the toolbar animator again after onStop removed it.
        hideMenu()
        hideProgress()
    }

    override fun getMode(): BaseReplyMenuFragment.Mode {
        return BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON
    }

    /**
     * Only acts when the host implements ToolbarAnimatorFactory and the fragment is added; reading
     * floatingMenuAction here creates it if needed.
     */
    override fun hideProgress() {
        super.hideProgress()
        (activity as? ToolbarAnimatorFactory)?.takeIf { isAdded }?.run {
            toolBarAnimator?.run {
                floatingMenuAction?.let { this.addViewAction(it) }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the action from the toolbar animator and drops it, so the next hideProgress
        // registers a new one.
        if (floatingMenuAction != null) {
            (activity as ToolbarAnimatorFactory?)!!.toolBarAnimator.removeViewAction(floatingMenuAction)
            floatingMenuAction = null
        }
    }

    override fun hideMenu() {
        super.hideMenu()
        // Skips the refresh when detached, when the menu is null (null == false is false), or when
        // f() reports true.
        if (isAdded && floatingMenu?.f() == false) {
            logger.d("updateActions() hasReplyAllAction() = " + canReplyAll())
            replyActionButton?.run {
                // The reply button shows only when both checks pass; canReplyAll returns true
                // here, so it follows the flag set by setForwardEnabled.
                visibility = if (canReplyAll() && isReplyVisible()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            mainActionButton?.run {
                updateAppearance()
                // e() is what isMenuExpanded reports; with actions disabled b() runs on the menu
                // before the main button gets the disabled flag.
                if (!actionsEnabled && floatingMenu!!.e()) {
                    logger.d("updateActions() getFloatingMenu().collapse()")
                    floatingMenu!!.b()
                }
                this.b(actionsEnabled)
                isEnabled = actionsEnabled
            }
        }
    }

    override fun showMenu() {
        super.showMenu()
        floatingMenu?.b()
    }

    private fun applyLabelFont(button: FloatingActionButton, font: Fonts) {
        // The label lives in the button's tag under R.id.fab_label; a missing or non-TextView tag
        // leaves the button unchanged.
        val label = button.getTag(R.id.fab_label) as? TextView
        label?.typeface = TypeFaceUtil.getTypeface(activity, "fonts/${FontTextView.getFontFileName(font)}")
    }

    /**
     * Fades the fast reply views forward, then puts the fragment in the expanded state.
     */
    override fun a() {
        logger.d("onMenuExpandStarted()")
        fadeAnimation.start()
        ExpandedMenuState(this)
    }

    /**
     * Re-runs hideMenu so button visibility and enabled state are current once this callback
     * fires.
     */
    override fun b() {
        logger.d("onMenuExpandEnded()")
        hideMenu()
        logger.d("onMenuExpandEnded() mForwardActionButton.getAlpha() = ${forwardActionButton!!.alpha}")
    }

    /**
     * Mirrors a(): plays the fade backward and switches to the collapsed state.
     */
    override fun aY_() {
        logger.d("onMenuCollapseStarted()")
        fadeAnimation.reverse()
        CollapsedMenuState(this)
    }

    override fun aZ_() {
        logger.d("onMenuCollapseEnded()")
        hideMenu()
        logger.d("onMenuCollapseEnded() mForwardActionButton.getAlpha() = ${forwardActionButton!!.alpha}")
    }

    /**
     * Stored only; it takes effect on the next hideMenu run.
     */
    override fun setReplyEnabled(b: Boolean) {
        super.setReplyEnabled(b)
        actionsEnabled = b
    }

    override fun setMenuVisibility(b: Boolean) {
        super.setMenuVisibility(b)
        mainActionButton?.run {
            visibility = if (b) View.VISIBLE else View.GONE
        }
    }

    override fun isMenuExpanded(): Boolean {
        return floatingMenu!!.e()
    }

    private fun isReplyVisible(): Boolean {
        return replyVisible
    }

    /**
     * Sets replyVisible, which hideMenu reads to show or hide the reply button.
     */
    override fun setForwardEnabled(enabled: Boolean) {
        replyVisible = enabled
    }

    override fun canReplyAll(): Boolean {
        return true
    }

    /**
     * Fades both the host's content view and the fast_reply view inside rootLayout, using one
     * lazily made animator for each.
     */
    private inner class FadeAnimation {
        private var rootAnimator: ObjectAnimator? = null
        private var fastReplyAnimator: ObjectAnimator? = null


        private fun getRootAnimator(): ObjectAnimator? {
            if (rootAnimator == null) {
                rootAnimator = createFadeAnimator(fastReplyView)
            }
            return rootAnimator
        }

        private fun getFastReplyAnimator(): ObjectAnimator? {
            if (fastReplyAnimator == null) {
                fastReplyAnimator = createFadeAnimator(findFastReplyView())
            }
            return fastReplyAnimator
        }

        /**
         * Targets are set again before each run because fastReplyView may return a different view
         * than when the animator was made.
         */
        fun start() {
            getRootAnimator()?.setTarget(fastReplyView)
            getFastReplyAnimator()?.setTarget(findFastReplyView())
            getRootAnimator()?.start()
            getFastReplyAnimator()?.start()
        }

        fun reverse() {
            getRootAnimator()?.setTarget(fastReplyView)
            getFastReplyAnimator()?.setTarget(findFastReplyView())
            getRootAnimator()?.reverse()
            getFastReplyAnimator()?.reverse()
        }

        /**
         * Throws if rootLayout is null or has no fast_reply view.
         */
        private fun findFastReplyView(): View {
            return rootLayout?.findViewById<View>(R.id.fast_reply)!!
        }

        private fun createFadeAnimator(view: View): ObjectAnimator? {
            val context: Context = view.context
            val layerTypeProperty = TransparencyLayerTypeProperty()
            val startValue = 1f
            // The resource holds a percentage, e.g. 40 gives an end value of 0.4, so the view
            // animates from 1 to 0.4 over 100 ms.
            val endTransparency = context.resources.getInteger(R.integer.fab_background_transparency_percent).toFloat()
            val endValue = endTransparency / 100
            return ObjectAnimator.ofFloat(view, layerTypeProperty, startValue, endValue).also {
                it.interpolator = LinearInterpolator()
                it.duration = 100L
            }
        }
    }

    inner class MainActionButton(context: Context) : BaseActionButton(context) {

        init {
            updateAppearance()
        }

        /**
         * Label, tag and icon are all chosen from canReplyAll; as it returns true here, the
         * reply-all variants are used.
         */
        fun updateAppearance() {
            val replyToAll = canReplyAll()
            a(getString(if (replyToAll) R.string.mailbox_reply_all_to_all else R.string.mailbox_reply_all_to_sender))
            tag = getString(if (replyToAll) R.string.tag_reply_to_all else R.string.tag_reply_to_sender)
            @DrawableRes val iconResId = if (replyToAll) R.drawable.ic_action_reply_all else R.drawable.ic_action_reply
            a(context.getDrawable(iconResId)!!)
        }

        override fun onClick(v: View) {
            logger.d("MainActionButton.onClick")
            // super.onClick calls b() on the menu before the reply is dispatched.
            super.onClick(v)
            val replyMenu = this@ReplyMenuFragment.replyMenu
            if (canReplyAll()) {
                replyMenu.onReplyAllClicked()
            } else {
                replyMenu.onReplyClicked()
            }
        }

    }

    inner class ForwardActionButton(context: Context) : BaseActionButton(context) {
        init {
            a(getString(R.string.mailbox_mailmessage_action_move_forvard))
            tag = getString(R.string.tag_forward)
            a(context.getDrawable(R.drawable.ic_action_forward_small)!!)
            a(1)
        }

        override fun onClick(v: View) {
            logger.d("ForwardActionButton.onClick")
            super.onClick(v)
            replyMenu.onForwardClicked()
        }
    }

    inner class ReplyActionButton(context: Context) : BaseActionButton(context) {
        init {
            a(getString(R.string.mailbox_reply_all_to_sender))
            tag = getString(R.string.tag_reply_to_sender)
            a(context.getDrawable(R.drawable.ic_action_reply_small)!!)
            a(1)
        }

        override fun onClick(v: View) {
            logger.d("ReplyActionButton.onClick()")
            super.onClick(v)
            replyMenu.onReplyClicked()
        }

    }

    /**
     * Shared colors and click wiring for all three buttons; each button is its own click listener,
     * and subclasses call super before their own action.
     */
    open inner class BaseActionButton(context: Context) : FloatingActionButton(context), View.OnClickListener {

        init {
            b(R.color.bg_fab)
            g(R.color.bg_fab)
            d(R.color.state_pressed)
            f(ContextCompat.getColor(context, R.color.btn_primary_ripple))
            setOnClickListener(this)
        }

        override fun onClick(v: View) {
            floatingMenu?.b()
        }
    }

    @LogConfig(logLevel = Level.D, logTag = "FloatingMenuAction")
    inner class FloatingMenuAction(resources: Resources) : ToolBarAnimator.ViewAction {
        private val marginPx = resources
                .getDimensionPixelSize(R.dimen.reply_menu_margin)

        /**
         * Never reassigned, so it stays 0 and distance equals targetY whenever targetY is
         * non-negative.
         */
        private var currentY = 0f
        private val distance get() = abs(targetY - currentY)

        private val targetY: Float
            get() {
                // E.g. button height 56 px, margin 16 px and root translationY 0 give a target of
                // 72 px, so distance is 72.
                return mainActionButton!!.height + marginPx - rootLayout!!.translationY
            }

        override fun createShowAnimator(duration: Int): Animator? {
            // Starts the slide from currentY and covers distance; throws if the menu does not
            // exist.
            return ToolBarAnimator.getYAnimator(floatingMenu!!, currentY, distance, duration)
        }

        override fun createHideAnimator(duration: Int): Animator? {
            // b() runs on the menu before the animator is built, which starts from targetY and
            // covers the same distance.
            floatingMenu!!.b()
            return ToolBarAnimator.getYAnimator(floatingMenu!!, targetY, distance, duration)
        }
    }
}
