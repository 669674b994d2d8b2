/*
 * Opens an attachment when only the message and attach ids are known. openAttach hands a
 * LoadMessageContentEvent to the fragment's access processor, and the event's access step asks the
 * fragment's data manager for the message content. When the content loads, the listener passes it
 * back to the fragment together with the attach id or attach info that was given to the event; a
 * failed load calls onAttachLoadError. The fragment must be both an AbstractAccessFragment and an
 * AttachInfoLoadingListener.
 */
package ru.pelraro.ui.webview

import android.app.Activity
import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FragmentOpenAttachDelegate")
class FragmentOpenAttachDelegate<T> (private val fragment: T, activity: Activity) : BaseOpenAttachDelegate(AttachNavigatorImpl(activity))
where T: AbstractAccessFragment, T: AttachInfoLoadingListener {

    override fun openAttach(messageId: String, attachId: String, pos: Int) {
        // No attachInfo is passed, so loaded content always leads to onAttachIdLoaded.
        fragment.accessProcessor.process(LoadMessageContentEvent(fragment, messageId, pos, attachId))
    }

    class LoadMessageContentEvent<T>(fragment: T, private val messageId: String, private val pos: Int,
                                     private val attachId: String? = null, private val attachInfo: AttachInformation? = null)
        : FragmentAccessEvent<T, DataManager.GetMailMessageContentListener> (fragment)
    where T: AbstractAccessFragment, T: AttachInfoLoadingListener {

        override fun getCallHandler(owner: T): DataManager.GetMailMessageContentListener =
                object : DataManager.GetMailMessageContentListener {
                    override fun onContentLoaded(content: MailMessageContent) {
                        // The return inside apply leaves onContentLoaded, so attachId wins when
                        // both are set; if neither is set, the fragment gets no callback.
                        attachId?.apply {
                            owner.onAttachIdLoaded(content, attachId, pos)
                            return
                        }
                        attachInfo?.apply {
                            owner.onAttachInfoLoaded(content, attachInfo, pos)
                            return
                        }
                    }

                    override fun onContentLoadFailed() {
                        owner.onAttachLoadError()
                    }
                }

        @Throws(AccessibilityException::class)
        override fun access(holder: AccessCallBackHolder) {
            // The event itself is passed as the listener source, so the result reaches the handler
            // from getCallHandler.
            getOwnerOrThrow().dataManager.requestMessageContent(holder, messageId, this, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)
        }
    }
}
