/*
 * Turns a smart-reply choice on a message into either a prefilled reply editor or a directly sent
 * reply. Construction runs an event that loads the message header. That event also holds the
 * header, a pending editor request and the smart-reply parameter builder, which the analytics and
 * the editor intent share. A click logs analytics, then opens the editor if the header is known,
 * or parks the request so that a successful header load opens it. sendSmartReply needs only the
 * message id, not the header.
 */
package ru.pelraro.ui.fragments.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.accessevent.AccessorComponentProvider
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.logic.sendmessage.SmartChoicesEmailSender
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Log
import java.io.Serializable

open class SmartReplyActionDelegate<out T> private constructor(adapter: T,
                                               msgId: String,
                                               headerInfo: HeaderInfo?) : SmartReplyClickListener where T : Fragment, T : AccessibilityErrorDelegateProvider, T : AccessorComponentProvider {
    private val fragment: T = adapter
    private val headerInfoEvent = LoadHeaderInfoEvent(adapter, msgId, headerInfo)

    init {
        // The load runs even when a header was passed in, and on success the loaded header
        // replaces it.
        adapter.accessorComponent.executeEvent(headerInfoEvent)
    }

    constructor(fragment: T, headerInfo: HeaderInfo)
            : this(fragment, headerInfo.mailMessageId, headerInfo)

    constructor(fragment: T, msgId: String)
            : this(fragment, msgId, null)
    /**
     * The flags go into the shared builder, so they affect both the click analytics and the
     * parameters sent to the editor.
     */
    fun setSmartReplyFlags(isLeadToSmartReply: Boolean, defaultSmartReply: Boolean) {
        headerInfoEvent.smartReplyParamsBuilder
                .setHasStageSmartReply(isLeadToSmartReply)
                .setIsDefault(defaultSmartReply)
    }

    private fun trackSmartReplyClicked() {
        val params = headerInfoEvent.smartReplyParamsBuilder.build()
        val analytics = MailAppDependencies.analytics(fragment.context)
        analytics.messageViewSmartReplyClicked(params.hasStageSmartReply(), params.isDefaultSmartReply)
        // The stage event is sent only when the stage flag is set, in addition to the general
        // click event.
        if (params.hasStageSmartReply()) {
            analytics.messageViewSmartReplyClickedStage(params.isDefaultSmartReply)
        }
    }

    override fun onSmartReplyClick(reply: String, isSmartReplyChanged: Boolean) {
        trackSmartReplyClicked()
        val headerInfo = headerInfoEvent.headerInfo
        // Before the header has loaded only the latest click is kept, because a second click
        // overwrites the pending request.
        if (headerInfo != null) {
            startWriteActivity(headerInfo, RequestOpenData(reply, isSmartReplyChanged), headerInfoEvent.smartReplyParamsBuilder, fragment)
        } else {
            headerInfoEvent.requestOpenEdit = RequestOpenData(reply, isSmartReplyChanged)
        }
    }

    open fun sendSmartReply(reply: String) {
        val dataManager = CommonDataManager.from(fragment.context)
        // Requires an active login, otherwise the non-null assertion throws.
        SmartChoicesEmailSender(dataManager.applicationContext, dataManager, dataManager.activeLogin!!, headerInfoEvent.msgId, reply)
                .observeMailMessageContent()
    }

    private class LoadHeaderInfoEvent<T>(fragment: T, val msgId: String, var headerInfo: HeaderInfo?)
        : FragmentAccessEvent<T, DataManager.GetMailMessageHeaderListener>(fragment),
            DataManager.GetMailMessageHeaderListener where T : Fragment, T : AccessibilityErrorDelegateProvider, T : AccessorComponentProvider {

        var requestOpenEdit: RequestOpenData? = null
        /**
         * The defaults mark the editor launch as coming from a viewed smart reply, and
         * setSmartReplyFlags adds the rest.
         */
        val smartReplyParamsBuilder: SmartReplyFragmentParams.Builder = SmartReplyFragmentParams.Builder()
                .setBeenViewedSmartReply(true)
                .setIsLaunchFromSmartReply(true)
                .setHasSmartReply(true)

        /**
         * The event is its own listener, so onSuccess and onError below receive the header result.
         */
        override fun getCallHandler(owner: T) = this

        override fun onSuccess(message: MailMessage) {
            val newHeaderInfo = HeaderInfoBuilder.fromMessage(message)
            headerInfo = newHeaderInfo
            // The pending request is opened and cleared only while the owning fragment is
            // available. Without the fragment the request stays parked.
            requestOpenEdit?.let {
                owner?.let { owner ->
                    startWriteActivity(newHeaderInfo, it, smartReplyParamsBuilder, owner)
                    requestOpenEdit = null
                }
            }
        }

        override fun onError() {
            // Only logs, so a parked request is left unopened and later clicks keep waiting for a
            // header.
            log.e("Failed to load header for msgId = $msgId")
        }

        @Throws(AccessibilityException::class)
        override fun access(holder: AccessCallBackHolder) {
            // Requests the header by message id with this event as the listener, and the call may
            // throw AccessibilityException.
            dataManagerOrThrow.requestMessageHeader(holder, msgId, this)
        }
    }

    private data class RequestOpenData(val reply: String, val isSmartReplyChanged: Boolean) : Serializable

    companion object {
        private val log = Log.getLog(SmartReplyActionDelegate::class.java)

        private fun startWriteActivity(headerInfo: HeaderInfo, data: RequestOpenData,
                                       smartReplyParamsBuilder: SmartReplyFragmentParams.Builder, fragment: Fragment) {
            val context = fragment.context
            // The recipient comes from the header and the text is the chosen reply. The
            // lead-to-smart-reply flag carries whether the reply was changed.
            val newMailParams = NewMailParameters.Builder()
                    .setTo(headerInfo)
                    .setIsLeadToSmartReply(data.isSmartReplyChanged)
                    .setText(data.reply)
                    .create()
            // The editor opens as a reply-all with the smart-reply way to open, and the built
            // smart-reply parameters and mail parameters go in as extras.
            WriteActivity.createIntent(context, R.string.action_reply).apply {
                WriteActivity.putWayToOpenNewEmail(this, WayToOpenNewEmail.SMART_REPLY)
                putExtra("reply_all", true)
                putExtra("extra_smart_reply_params", smartReplyParamsBuilder.build() as Parcelable)
                putExtra("extra_new_mail_params", newMailParams as Parcelable)
            }.also {
                // Requires the fragment to be attached to an activity, otherwise the assertion
                // throws.
                fragment.activity!!.startActivity(it)
            }
        }
    }
}
