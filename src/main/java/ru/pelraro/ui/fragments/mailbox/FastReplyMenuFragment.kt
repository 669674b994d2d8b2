/*
 * Adapts a FastReplyViewImpl to the FastReplyViewProxy calls of a reply-menu fragment, and the
 * hosting activity must implement SmartReplyInterface and ToolbarAnimatorFactory. onViewCreated
 * initializes the view only when the activity's fastReplyMode is not NONE, then binds the
 * activity's current header info to it. Most proxy calls go through activeFastReplyView, so they
 * do nothing until that init has run; showReply, hide, isShown and setReplyEnabled reach the view
 * directly. The view's state is written to the outgoing bundle on save and handed back to init
 * when the fragment is recreated.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.View

import com.my.mail.R

import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy
import ru.pelraro.utils.CastUtils

abstract class FastReplyMenuFragment : BaseReplyMenuFragment(), FastReplyViewProxy {

    private val fastReplyView: FastReplyViewImpl = FastReplyViewImpl()
    /**
     * Null until init has run, so callers that use it skip work on an uninitialized view.
     */
    private val activeFastReplyView: FastReplyViewImpl?
        get() = if (fastReplyView.isInitialized()) fastReplyView else null
    private val smartReplyInterface: SmartReplyInterface
        get() = CastUtils.checkedCastTo(activity, SmartReplyInterface::class.java)

    protected abstract fun getFastReplyStateListener(): FastReplyViewImpl.FastReplyStateListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a fresh creation Bundle.EMPTY stands in for null, so init always receives a non-null
        // bundle.
        initFastReply(view, savedInstanceState ?: Bundle.EMPTY)
    }

    override fun showProgress() {
        updateSmartReply()
    }

    override fun show() {
        showProgress()
    }

    override fun showReply(reply: String) {
        fastReplyView.showReply(reply)
    }

    override fun hide() {
        fastReplyView.clearInput()
    }

    override fun isShown(): Boolean = fastReplyView.isEditing()

    override fun hideProgress() {
        activeFastReplyView?.hideProgress()
    }

    override fun hideMenu() {
        activeFastReplyView?.hideMenu()
    }

    override fun onStop() {
        super.onStop()
        activeFastReplyView?.attachState()
    }

    override fun showMenu() {
        activeFastReplyView?.showMenu()
    }

    override fun setReplyEnabled(isEnabled: Boolean) = fastReplyView.setReplyEnabled(isEnabled)

    override fun setMenuVisibility(isVisible: Boolean) {
        activeFastReplyView?.setMenuVisibility(isVisible)
    }

    private fun updateSmartReply() {
        val fastReplyView = activeFastReplyView ?: return
        val headerInfo = smartReplyInterface.headerInfo2 ?: return
        // The thread id is passed only when fast reply is enabled; otherwise null goes in its
        // place.
        fastReplyView.bindMessage(headerInfo, if (smartReplyInterface.isFastReplyEnabled) headerInfo.threadId else null,
            SmartReplyActionDelegate(this, headerInfo))
    }

    private fun initFastReply(view: View, savedInstanceState: Bundle) {
        val fastReplyMode = smartReplyInterface.fastReplyMode
        // With NONE the view is never initialized, which leaves every call guarded by
        // activeFastReplyView a no-op.
        if (fastReplyMode != FastReplyMode.NONE) {
            fastReplyView.run {
                init(
                    savedInstanceState,
                    view.findViewById(R.id.fast_reply),
                    requireContext(),
                    (activity as ToolbarAnimatorFactory),
                    getFastReplyStateListener(),
                    fastReplyMode, getMode() == BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON, smartReplyInterface.isSmartReplyShown(), presenterFactory
                )
            }
            updateSmartReply()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped when the view is uninitialized; whatever is saved comes back through
        // savedInstanceState in init.
        activeFastReplyView?.saveState(outState)
    }
}
