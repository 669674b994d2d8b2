/*
 * Drives a reply menu through a nullable ReplyMenuPresenter.View by turning each presenter event
 * into show, hide, enable or progress calls on that view. The presenter keeps no state of its own.
 * When the view is null, every method does nothing and isMenuShown returns false.
 */
package ru.pelraro.ui

import android.view.View

class ReplyMenuPresenterImpl(private val view: ReplyMenuPresenter.View?) : ReplyMenuPresenter {

    override fun dismiss() {
        view?.showMenu()
    }

    override fun attachView(anchor: View) {
        view?.setAnchorView(anchor)
    }

    override fun setReplyVisibility(toShowMenu: Boolean, hideAll: Boolean) {
        if (toShowMenu) {
            view?.showMenu()
        }
        view?.setMenuVisibility(!hideAll)
    }

    override fun setActionsVisibility(isForwardAvailable: Boolean, isReplyAvailable: Boolean, isReplyAllAvailable: Boolean, hideAll: Boolean) {
        view?.apply {
            setMenuVisibility(!hideAll)
            setForwardEnabled(isForwardAvailable)
            // Reply is enabled only when reply-all is not available, and when forwarding is
            // available it also needs isReplyAvailable. For example, forward true, reply false and
            // replyAll false gives disabled, while forward false and replyAll false gives enabled
            // whatever isReplyAvailable is.
            setReplyEnabled(if (isForwardAvailable) isReplyAvailable && !isReplyAllAvailable else !isReplyAllAvailable)
            showProgress()
            hideMenu()
        }
    }

    override fun isMenuShown(): Boolean {
        // Comparing with true treats a null view as not shown. When the menu is visible, the view
        // also gets showMenu before true is returned.
        if (view?.isMenuVisible() == true) {
            view.showMenu()
            return true
        }
        return false
    }

    override fun onCancel() {
        view?.showMenu()
    }

    override fun onReply() {
        view?.hideProgress()
    }

    override fun onReplyAll() {
        view?.hideProgress()
    }

    override fun onForward() {
        view?.apply {
            setReplyEnabled(false)
            hideMenu()
        }
    }

    override fun onDetach() {
        view?.showMenu()
    }

    override fun close() {
        view?.hideMenu()
    }

    override fun openMenu() {
        view?.showMenu()
    }

    // The menu steps aside while an action mode bar is shown.
    override fun onActionModeStarted() {
        view?.setMenuVisibility(false)
    }

    override fun onActionModeFinished() {
        view?.setMenuVisibility(true)
    }

    // A menu opened for the previous mail is closed.
    override fun onHeaderChanged() {
        close()
    }
}
