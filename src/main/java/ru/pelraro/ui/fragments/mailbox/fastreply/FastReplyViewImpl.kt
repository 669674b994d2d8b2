/*
 * Drives a fast-reply panel for a message that is either hidden, showing a carousel of suggested
 * replies, or showing an edit field, and moves between these with paired show and hide animations.
 * init builds the carousel, the edit view and the presenter. bindMessage asks the presenter for
 * suggestions for a new message, and onSmartReplyLoaded then chooses which panel to animate in and
 * fills the carousel. The current panel is an inner State object whose name is saved to and
 * restored from a Bundle, and whose methods add or remove the matching animation action on the
 * toolbar animator. workMode limits which panels may ever appear.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.ReplyMenuPresenter
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.ReplyMenuAnimationAction
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.tutorial.addListener
import ru.pelraro.ui.fragments.view.TransparencyLayerTypeProperty
import ru.pelraro.utils.Locator

class FastReplyViewImpl : ReplyMenuPresenter.View, FastReplyPresenter.SmartReplyLoadedListener, FastReplyView {

    /**
     * Set by restoreState during init and replaced by clearInput, showCarouselAnimation and
     * hideEditAnimation; its stateName is what saveState writes.
     */
    private lateinit var state: State
    /**
     * Set by setReplyEnabled and never cleared here; hideMenu needs it true before any panel is
     * made visible, and isMenuVisible reports it.
     */
    private var carouselReady: Boolean = false

    private lateinit var container: View
    private lateinit var carouselView: CarouselView
    private lateinit var carouselAnimation: ReplyMenuAnimationAction
    private lateinit var factory: ToolbarAnimatorFactory
    private lateinit var fastReplyStateListener: FastReplyStateListener
    private lateinit var fastReplyConfig: FastReplyConfig
    private lateinit var presenter: FastReplyPresenter
    private lateinit var smartReplyActionDelegate: SmartReplyActionDelegate<*>
    private lateinit var fastEditReplyView: FastEditReplyView

    private lateinit var editFieldAnimation: ReplyMenuAnimationAction
    private lateinit var analytic: FastReplyAnalytic

    /**
     * Built lazily by getContainerAnimator and then reused, so the start in bindMessage and the
     * reverse in onSmartReplyLoaded run the same animator forward and back.
     */
    private var containerAnimator: ValueAnimator? = null

    /**
     * True when the init bundle came from saveState; while it is true, onSmartReplyLoaded neither
     * clears the reply nor leaves edit mode, and it then resets the flag so later loads behave
     * normally.
     */
    private var restored: Boolean = false
    /**
     * hideMenu returns early until init has set every lateinit view it reads.
     */
    private var initialized: Boolean = false
    private var toolbarHeight: Int = 0
    private var workMode: FastReplyMode = FastReplyMode.BOTH

    /**
     * bindMessage uses this to skip rebinding the same message, and onSmartReplyLoaded uses it to
     * drop results for any other message.
     */
    private var mailMessageId: String? = null

    companion object {
        /**
         * These helpers return the same Animator so that listener setup can be chained onto the
         * animator factories.
         */
        private fun Animator.setStartListener(listener: (Animator) -> Unit): Animator {
            return apply { addListener(onStart = listener) }
        }

        private fun Animator.setEndListener(listener: (Animator) -> Unit): Animator {
            return apply { addListener(onEnd = listener) }
        }

        /**
         * The view is visible but unclickable as the animation starts and becomes clickable only
         * at the end, so taps during the transition are ignored.
         */
        private fun Animator.applyShowListeners(view: View): Animator {
            setStartListener {
                view.visibility = View.VISIBLE
                view.isClickable = false
            }
            return setEndListener { view.isClickable = true }
        }

        /**
         * Clicks are blocked from the start, but the view turns INVISIBLE only at the end, so it
         * stays on screen while it animates out.
         */
        private fun Animator.applyHideListeners(view: View): Animator {
            setStartListener { view.isClickable = false }
            return setEndListener { view.visibility = View.INVISIBLE }
        }

        // Dims the view from fully opaque to the configured transparency percentage
        private fun buildFadeAnimator(view: View): ObjectAnimator {
            val context = view.context
            // A resource value of 40, for example, gives 0.4f, so the fade runs from 1f to 0.4f
            // over 100 ms.
            val value = context.resources.getInteger(R.integer.fast_reply_background_transparency_percent).toFloat() / 100
            return ObjectAnimator.ofFloat(view, TransparencyLayerTypeProperty(), 1f, value).apply {
                interpolator = LinearInterpolator()
                duration = 100L
            }
        }
    }

    /**
     * Must run before the other methods. workMode is set before restoreState because the default
     * state depends on it, and container, fastReplyConfig and analytic are set before initCarousel
     * and initEditView, which pass them on. The presenter is created last with this view, and
     * initialized is set only after everything else.
     */
    fun init(initStateBundle: Bundle, container: ViewGroup, context: Context, factory: ToolbarAnimatorFactory, fastReplyStateListener: FastReplyStateListener,
             workMode: FastReplyMode, isCompact: Boolean, showMargins: Boolean, presenterFactory: PresenterFactory) {
        this.workMode = workMode
        this.container = container.apply {
            fitsSystemWindows = false
        }
        restoreState(initStateBundle)
        restored = initStateBundle.getBoolean("extra_is_restored", false)
        fastReplyConfig = Locator.from(context).locate(ConfigurationRepository::class.java).configuration.fastReplyConfig
        this.factory = factory
        this.fastReplyStateListener = fastReplyStateListener
        toolbarHeight = BaseSettingsActivity.getToolbarHeight(context)

        analytic = FastReplyAnalyticImpl(context, false, false, showMargins)
        initCarousel(isCompact)
        initEditView()
        presenter = presenterFactory.createFastReplyPresenter(this)
        initialized = true
    }

    private fun restoreState(bundle: Bundle) {
        // No saved state gives "edit" in EDIT_ONLY mode and "hidden" otherwise; any unknown
        // name also ends in HiddenState.
        val stateName = bundle.getSerializable("extra_fast_reply_state") as? String ?: when (workMode) {
            FastReplyMode.EDIT_ONLY -> "edit"
            else -> "hidden"
        }

        // The state object is only created here; its activate runs later, through
        // setMenuVisibility.
        state = when (stateName) {
            "hidden" -> HiddenState()
            "edit" -> EditState()
            "carousel" -> CarouselState()
            else -> HiddenState()
        }
    }

    /**
     * Pairs with init: the stored name goes back through restoreState, and the flag sets restored
     * on the next init.
     */
    fun saveState(bundle: Bundle) {
        bundle.putString("extra_fast_reply_state", state.stateName)
        bundle.putBoolean("extra_is_restored", true)
    }

    /**
     * A repeat call with the same message id does nothing. For a new id it starts the container
     * fade, points both child views at the new delegate, asks the presenter for suggestions and
     * updates the edit hint; the result comes back through onSmartReplyLoaded.
     */
    fun bindMessage(headerInfo: HeaderInfo, threadId: String?, delegate: SmartReplyActionDelegate<*>) {
        if (mailMessageId != headerInfo.mailMessageId) {
            getContainerAnimator()?.start()
            // Set before the load request, so that onSmartReplyLoaded, which compares against it,
            // accepts the result for this message.
            mailMessageId = headerInfo.mailMessageId
            smartReplyActionDelegate = delegate
            fastEditReplyView.smartReplyActionDelegate = smartReplyActionDelegate
            carouselView.smartReplyActionDelegate = smartReplyActionDelegate

            presenter.loadSmartReplyInThread(headerInfo.mailMessageId, threadId)

            fastEditReplyView.updateHint(headerInfo)
        }
    }

    private fun initCarousel(isCompact: Boolean) {
        // The carousel loses its margins only in CAROUSEL_ONLY mode; the showMargins argument of
        // init goes only to the analytics object.
        val showMargins = workMode != FastReplyMode.CAROUSEL_ONLY

        carouselView = CarouselView(
            this,
            analytic,
            showMargins,
            isCompact,
            fastReplyConfig
        ).apply {
            carouselAnimation = ReplyMenuAnimationAction(initCarouselView(container))
        }
    }

    private fun initEditView() {
        // The callback leaves the edit field only when edit is not the sole mode. switchMode then
        // moves to the carousel in BOTH mode and simply hides the field in CAROUSEL_ONLY mode.
        fastEditReplyView = FastEditReplyView(this, analytic, fastReplyConfig) {
            if (state is EditState && workMode != FastReplyMode.EDIT_ONLY) {
                switchMode()
            }
        }

        editFieldAnimation = ReplyMenuAnimationAction(fastEditReplyView.initView(container))
    }

    private fun switchMode() {
        if (workMode == FastReplyMode.BOTH) {
            analytic.onToggleToCarousel()
            showCarouselAnimation()
        } else {
            analytic.onCloseEdit()
            hideEditAnimation()
        }
    }

    /**
     * Several ReplyMenuPresenter.View overrides are reused for this panel: show clears the reply,
     * hide and showKeyboard remove or add the edit field's action, and clearInput switches to edit
     * mode.
     */
    override fun showReply(reply: String) {
        fastEditReplyView.appendReply(reply)
    }

    override fun hide() {
        factory.toolBarAnimator?.removeViewAction(editFieldAnimation)
    }

    override fun showKeyboard() {
        factory.toolBarAnimator?.addViewAction(editFieldAnimation)
    }

    /**
     * isEnabled is ignored; any call marks the carousel ready.
     */
    override fun setReplyEnabled(isEnabled: Boolean) {
        carouselReady = true
    }

    /**
     * isEnabled is ignored; the call only recomputes visibility through hideMenu.
     */
    override fun setForwardEnabled(isEnabled: Boolean) {
        hideMenu()
    }

    override fun setMenuVisibility(visible: Boolean) {
        // activate runs first so the state's own panel is shown and the other hidden; only then is
        // the own panel's view set to the requested visibility.
        state.activate()
        state.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }

    override fun show() {
        fastEditReplyView.clearReply()
    }

    override fun showMenu() {
        // nothing
    }

    override fun hideMenu() {
        if (!initialized) {
            return
        }

        // With carouselReady true and no replies, the panel is visible only in EDIT_ONLY mode;
        // with carouselReady false it is hidden whatever the replies.
        val isReadyToDisplay = carouselReady && (carouselView.hasReplies || workMode == FastReplyMode.EDIT_ONLY)
        setMenuVisibility(isReadyToDisplay)
    }

    override fun showProgress() {
        // nothing
    }

    override fun hideProgress() {
        // Paired with attachState: detach adds the current panel's action to the toolbar animator
        // and attach removes it, while HiddenState does nothing for either.
        state.detachViews()
    }

    fun attachState() {
        state.attachViews()
    }

    override fun clearInput() {
        analytic.onToggleToEdit()
        showEditAnimation()
        // The state switches as soon as the animation starts, not when it ends.
        state = EditState()
    }

    fun isEditing() = state is EditState

    override fun isMenuVisible() = carouselReady

    fun isInitialized() = initialized

    override fun setAnchorView(view: View) {}

    private fun getContainerAnimator(): ValueAnimator? {
        if (containerAnimator == null) {
            // Needs container, so this works only after init.
            containerAnimator = buildFadeAnimator(container)
        }
        return containerAnimator
    }

    /**
     * The edit field slides in while the carousel slides out, and the reply field takes focus only
     * when the show animation ends. The state is not changed here; clearInput sets it.
     */
    private fun showEditAnimation() {
        val set = AnimatorSet()
        fastReplyStateListener.setEditVisible(false)
        set.playTogether(
            editFieldAnimation.createShowAnimator(toolbarHeight).applyShowListeners(fastEditReplyView.editView)
                .setEndListener { fastEditReplyView.focusReplyField() },
            carouselAnimation.createHideAnimator(toolbarHeight).applyHideListeners(carouselView.carouselView)
        )
        factory.toolBarAnimator?.apply {
            removeViewAction(carouselAnimation)
            addViewAction(editFieldAnimation)
        }
        set.start()
    }

    private fun showCarouselAnimation() {
        val set = AnimatorSet()
        fastReplyStateListener.setCarouselVisible(false)
        set.playTogether(
            carouselAnimation.createShowAnimator(toolbarHeight).applyShowListeners(carouselView.carouselView),
            editFieldAnimation.createHideAnimator(toolbarHeight).applyHideListeners(fastEditReplyView.editView)
        )
        factory.toolBarAnimator?.apply {
            removeViewAction(editFieldAnimation)
            addViewAction(carouselAnimation)
        }
        set.start()
        // Unlike showEditAnimation, this sets the state itself, right after the animation starts.
        state = CarouselState()
    }

    /**
     * Only the edit field animates out; the carousel is left as it is and the state becomes
     * HiddenState.
     */
    private fun hideEditAnimation() {
        val set = AnimatorSet()
        fastReplyStateListener.setCarouselVisible(false)
        set.playTogether(editFieldAnimation.createHideAnimator(toolbarHeight).applyHideListeners(fastEditReplyView.editView))
        factory.toolBarAnimator?.removeViewAction(editFieldAnimation)
        set.start()
        state = HiddenState()
    }

    override fun onSmartReplyLoaded(msgId: String, msgSmartReplyInfo: SmartReplyInfo) {
        // Drops late results for a message other than the bound one.
        if (mailMessageId != msgId) {
            return
        }

        val updated = !restored
        if (updated) {
            show()
        }

        // A hidden panel in BOTH or CAROUSEL_ONLY mode animates the carousel in. An open edit
        // field outside EDIT_ONLY mode is left only on a fresh load: a restored edit session in
        // BOTH mode stays open, but the same state on a later load switches to the carousel.
        if (state is HiddenState && workMode in listOf(FastReplyMode.BOTH, FastReplyMode.CAROUSEL_ONLY)) {
            showCarouselAnimation()
        } else if (state is EditState && workMode != FastReplyMode.EDIT_ONLY && updated) {
            switchMode()
        }
        restored = false
        // Reverses the fade started in bindMessage, bringing the container back to full opacity.
        getContainerAnimator()?.reverse()

        smartReplyActionDelegate.setSmartReplyFlags(msgSmartReplyInfo.isStage, msgSmartReplyInfo.isDefault)
        analytic.setState(msgSmartReplyInfo.isStage, msgSmartReplyInfo.isDefault)
        carouselView.setSmartReplies(msgSmartReplyInfo)
        // Runs last so the visibility check reads hasReplies after the new replies are set on the
        // carousel.
        hideMenu()
    }

    /**
     * Each state's attach and detach remove and add its panel's toolbar animator action, activate
     * shows its panel and hides the other, and setVisibility touches only its own panel's view.
     */
    abstract class State(val stateName: String) {
        abstract fun attachViews()
        abstract fun detachViews()
        abstract fun activate()
        abstract fun setVisibility(visibility: Int)
    }

    /**
     * On activate both panels are hidden; everything else is a no-op, so setMenuVisibility changes
     * no view while hidden.
     */
    inner class HiddenState : State(stateName = "hidden") {
        override fun attachViews() {
            // nothing
        }

        override fun detachViews() {
            // nothing
        }

        override fun activate() {
            carouselAnimation.hide()
            editFieldAnimation.hide()
        }

        override fun setVisibility(visibility: Int) {
            // nothing
        }
    }

    inner class EditState : State(stateName = "edit") {
        override fun attachViews() {
            factory.toolBarAnimator?.removeViewAction(editFieldAnimation)
        }

        override fun detachViews() {
            factory.toolBarAnimator?.addViewAction(editFieldAnimation)
        }

        override fun activate() {
            fastReplyStateListener.setEditVisible(true)
            editFieldAnimation.show()
            carouselAnimation.hide()
        }

        override fun setVisibility(visibility: Int) {
            fastEditReplyView.editView.visibility = visibility
        }
    }

    inner class CarouselState : State(stateName = "carousel") {
        override fun attachViews() {
            factory.toolBarAnimator?.removeViewAction(carouselAnimation)
        }

        override fun detachViews() {
            factory.toolBarAnimator?.addViewAction(carouselAnimation)
        }

        override fun activate() {
            fastReplyStateListener.setCarouselVisible(true)
            carouselAnimation.show()
            editFieldAnimation.hide()
        }

        override fun setVisibility(visibility: Int) {
            carouselView.carouselView.visibility = visibility
        }
    }

    /**
     * The set methods forward to the on callbacks, which default to doing nothing, so an
     * implementer overrides only the callbacks it needs.
     */
    interface FastReplyStateListener {
        fun setEditVisible(isVisible: Boolean) = onShowFastEdit(isVisible)
        fun setCarouselVisible(isVisible: Boolean) = onShowCarousel(isVisible)
        fun onShowFastEdit(visible: Boolean) {}
        fun onShowCarousel(visible: Boolean) {}
    }
}
