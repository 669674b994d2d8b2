/*
 * Five events default to another: bubble clicks, edits and sends report as item events, the
 * open-edit button as a full-screen edit and the clean click as an input clean, so implementers
 * track only the base events.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * The analytics events of the fast reply panel.
 */
interface FastReplyAnalytic {
    fun setState(isCarousel: Boolean, isEditing: Boolean)
    fun onToggleToEdit()
    fun onToggleToCarousel()
    fun onCloseEdit()
    fun onScrollDetected()
    fun onItemClicked()
    fun onItemClickedSend()
    fun onItemClickedEdit()
    fun onOpenFullScreenEdit()
    fun onCleanInput()
    fun onSendClicked(isSend: Boolean)
    fun onShown(position: Int)
    fun onBubbleClicked() = onItemClicked()
    fun onBubbleOpenEdit() = onItemClickedEdit()
    fun onBubbleSent() = onItemClickedSend()
    fun onOpenEditBtnClicked() = onOpenFullScreenEdit()
    fun onCleanClicked() = onCleanInput()
}
