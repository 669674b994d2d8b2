/*
 * A mail service event that handles a smart reply picked for a message. When the event is
 * accessed, it reads the configuration and, if mark-as-read is turned on for notification smart
 * replies, first starts a MarkOperation.UNREAD_UNSET edit on msgId. It then starts
 * SmartChoicesEmailSender, whether or not the mark step ran. Equality uses account, msgId and
 * reply only.
 */
package ru.pelraro.logic.sendmessage

import android.content.Context

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.mailapp.service.MailServiceImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "SmartReplyEvent")
class SmartReplyEvent(
        service: MailServiceImpl,
        val context: Context,
        val dataManager: DataManager,
        val account: String,
        val msgId: String,
        val reply: String
) : MailServiceImpl.BaseServiceEvent(service) {
    companion object {
        private val log: Log = Log.getLog(SmartReplyEvent::class.java)
    }

    @Throws(AccessibilityException::class)
    override fun access(holder: AccessCallBackHolder) {
        log.d("Access started in SmartReplyEvent")
        val configuration = ConfigurationRepository.from(context).configuration
        // The edit runs without an access check for the data manager's current folder and uses a
        // profile built from the account. The event itself is its callback.
        if (configuration.notificationSmartRepliesSettings.isMarkAsReadEnabled()) {
            EditorFactory.MailsEditorFactory(arrayOf(msgId), emptyList())
                    .edit(service.dataManager)
                    .withCustomProfile(MailboxProfile(account, null))
                    .setCallback(this)
                    .withAccessCallBack(holder)
                    .withoutAccessCheck(service.dataManager.folderId)
                    .mark(MarkOperation.UNREAD_UNSET)
        }
        // Sending does not wait for the mark edit. It starts right after the edit is issued, even
        // when marking is turned off.
        sendSmartChoices()
        log.d("Access finished in SmartReplyEvent")
    }

    private fun sendSmartChoices() {
        SmartChoicesEmailSender(context, dataManager, account, msgId, reply).observeMailMessageContent()
    }

    /**
     * Two events are equal when they share the same account, message and reply text. The service,
     * context and dataManager are left out, so the same smart reply counts as one event even if
     * created twice.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SmartReplyEvent

        if (account != other.account) return false
        if (msgId != other.msgId) return false
        if (reply != other.reply) return false

        return true
    }

    /**
     * Built from the same three fields as equals, so equal events always hash alike. Each step
     * multiplies by 31 before adding the next field's hash.
     */
    override fun hashCode(): Int {
        var result = account.hashCode()
        result = 31 * result + msgId.hashCode()
        result = 31 * result + reply.hashCode()
        return result
    }
}
