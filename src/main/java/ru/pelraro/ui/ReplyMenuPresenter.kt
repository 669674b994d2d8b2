/*
 * Contract between a reply/forward menu and the screen it sits on. The presenter gets an anchor
 * view and reacts to reply, reply-all, forward, cancel, header and action mode events. It drives
 * its View through enable flags, menu visibility and progress calls. updateState is a default
 * method that passes its four flags unchanged to setActionsVisibility.
 */
package ru.pelraro.ui

interface ReplyMenuPresenter {
    fun attachView(view: android.view.View)
    fun close()
    fun setReplyVisibility(isEnabled: Boolean, hasReply: Boolean)
    fun setActionsVisibility(detailFragmentVisible: Boolean, forward: Boolean, threadMode: Boolean, show: Boolean)
    fun onReply()
    fun onReplyAll()
    fun onForward()
    fun isMenuShown(): Boolean
    fun onCancel()
    fun onDetach()
    fun dismiss()
    fun openMenu()
    fun onActionModeStarted()
    fun onActionModeFinished()
    fun onHeaderChanged()

    /**
     * The state of the screen around the menu; the same values as setActionsVisibility takes.
     */
    fun updateState(detailFragmentVisible: Boolean, forward: Boolean, threadMode: Boolean, show: Boolean) =
        setActionsVisibility(detailFragmentVisible, forward, threadMode, show)

    /**
     * The passive side the presenter controls. It holds the anchor, the enabled state of reply and
     * forward, menu visibility and progress display.
     */
    interface View {
        fun setAnchorView(anchorView: android.view.View)
        fun setReplyEnabled(enabled: Boolean)
        fun setForwardEnabled(enabled: Boolean)
        fun showMenu()
        fun hideMenu()
        fun showProgress()
        fun hideProgress()
        fun isMenuVisible(): Boolean
        fun setMenuVisibility(opened: Boolean)
    }

}
