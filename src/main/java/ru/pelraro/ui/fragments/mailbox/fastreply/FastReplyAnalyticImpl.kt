/*
 * Sends fast-reply events to the app analytics. The events go either to the in-mail methods or to
 * their in-thread variants. The choice is made once at construction from isInMail. The outer class
 * keeps the mutable isCarousel and isEditing flags. Every public event method forwards to the
 * chosen inner delegate, which reads those flags at call time. Calling setState before an event
 * makes the event report the current mode.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

internal class FastReplyAnalyticImpl(
    context: Context,
    private var isCarousel: Boolean,
    private var isEditing: Boolean,
    isInMail: Boolean
) : FastReplyAnalytic {

    /**
     * isInMail is used only here and not stored, so the in-mail or in-thread choice cannot change
     * later.
     */
    private val delegate: FastReplyAnalytic = if (isInMail) InMailAnalytic() else InThreadAnalytic()
    private val analytics = MailAppDependencies.analytics(context)

    /**
     * Only the outer fields change; as inner classes, both delegates see the new values on their
     * next call.
     */
    override fun setState(isCarousel: Boolean, isEditing: Boolean) {
        this.isCarousel = isCarousel
        this.isEditing = isEditing
    }

    override fun onToggleToEdit() = delegate.onToggleToEdit()

    override fun onToggleToCarousel() = delegate.onToggleToCarousel()

    override fun onCloseEdit() = delegate.onCloseEdit()

    override fun onScrollDetected() = delegate.onScrollDetected()

    override fun onItemClicked() = delegate.onItemClicked()

    override fun onItemClickedSend() = delegate.onItemClickedSend()

    override fun onItemClickedEdit() = delegate.onItemClickedEdit()

    override fun onOpenFullScreenEdit() = delegate.onOpenFullScreenEdit()

    override fun onCleanInput() = delegate.onCleanInput()

    override fun onSendClicked(isSend: Boolean) = delegate.onSendClicked(isSend)

    override fun onShown(position: Int) = delegate.onShown(position)

    /**
     * Reports each event through the non-thread analytics methods, passing the outer class's
     * current flags.
     */
    private inner class InMailAnalytic : FastReplyAnalytic {

        // Empty because the state lives in the outer class and is already set by the outer
        // setState.
        override fun setState(isCarousel: Boolean, isEditing: Boolean) {
            // Nothing
        }

        override fun onToggleToEdit() = analytics.onFastReplyToggleToEdit(isCarousel, isEditing)

        override fun onToggleToCarousel() = analytics.onFastReplyToggleToCarousel(isCarousel, isEditing)

        override fun onCloseEdit() = analytics.onFastReplyCloseEdit(isCarousel, isEditing)

        override fun onScrollDetected() = analytics.onFastReplyScrollDetected(isCarousel, isEditing)

        override fun onItemClicked() = analytics.onFastReplyItemClicked(isCarousel, isEditing)

        // This call and onItemClickedEdit pass isEditing before isCarousel, while most other calls
        // here pass isCarousel first.
        override fun onItemClickedSend() = analytics.onFastReplyItemClickedSend(isEditing, isCarousel)

        override fun onItemClickedEdit() = analytics.onFastReplyItemClickedEdit(isEditing, isCarousel)

        override fun onOpenFullScreenEdit() = analytics.onFastReplyOpenFullScreenEdit(isCarousel, isEditing)

        override fun onCleanInput() = analytics.onFastReplyCleanInput(isCarousel, isEditing)

        override fun onSendClicked(isSend: Boolean) = analytics.onFastReplySendClicked(isCarousel, isEditing, isSend)

        // The shown position comes first, then isEditing and isCarousel.
        override fun onShown(position: Int) = analytics.onFastReplyShown(position, isEditing, isCarousel)
    }

    /**
     * Mirrors InMailAnalytic but calls the InThread-suffixed analytics methods.
     */
    private inner class InThreadAnalytic : FastReplyAnalytic {

        override fun setState(isCarousel: Boolean, isEditing: Boolean) {
            // Nothing
        }

        override fun onToggleToEdit() = analytics.onFastReplyToggleToEditInThread(isCarousel, isEditing)

        override fun onToggleToCarousel() = analytics.onFastReplyToggleToCarouselInThread(isCarousel, isEditing)

        override fun onCloseEdit() = analytics.onFastReplyCloseEditInThread(isCarousel, isEditing)

        override fun onScrollDetected() = analytics.onFastReplyScrollDetectedInThread(isCarousel, isEditing)

        override fun onItemClicked() = analytics.onFastReplyItemClickedInThread(isCarousel, isEditing)

        /**
         * Unlike the in-mail version, this passes isCarousel before isEditing.
         */
        override fun onItemClickedSend() = analytics.onFastReplyItemClickedSendInThread(isCarousel, isEditing)

        override fun onItemClickedEdit() = analytics.onFastReplyItemClickedEditInThread(isCarousel, isEditing)

        override fun onOpenFullScreenEdit() = analytics.onFastReplyOpenFullScreenEditInThread(isCarousel, isEditing)

        override fun onCleanInput() = analytics.onFastReplyCleanInputInThread(isCarousel, isEditing)

        override fun onSendClicked(isSend: Boolean) = analytics.onFastReplySendClickedInThread(isCarousel, isEditing, isSend)

        /**
         * Like the in-mail version, this passes the position, then isEditing and then isCarousel.
         */
        override fun onShown(position: Int) = analytics.onFastReplyShownInThread(position, isEditing, isCarousel)
    }
}
