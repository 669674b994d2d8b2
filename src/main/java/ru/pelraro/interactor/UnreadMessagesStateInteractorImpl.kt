package ru.pelraro.interactor

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

/**
 * Publishes the active account's unread count whenever the accounts, folders or messages change or
 * another account becomes active.
 */
class UnreadMessagesStateInteractorImpl(
        private val dataManager: DataManager
) : Interactor(), UnreadMessagesStateInteractor, ContentObserver, DataManager.ContextChangedListener {

    override val stateChannel: DataChannel<UnreadMessagesStateInteractor.State> = stateChannel()

    override fun onCreate() {
        dataManager.addContextChangedListener(this as DataManager.ContextChangedListener)
        dataManager.registerObserver(this as ContentObserver)
        publishState()
    }

    override fun onDestroy() {
        stopObserving()
    }

    override fun stopObserving() {
        dataManager.removeContextChangedListener(this as DataManager.ContextChangedListener)
        dataManager.unregisterObserver(this as ContentObserver)
    }

    override fun getContentTypes(): Array<String> =
            arrayOf("vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
                    "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
                    MailBoxFolder.CONTENT_ITEM_TYPE,
                    MailBoxFolder.CONTENT_TYPE,
                    "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message")

    override fun onContentChanged() {
        publishState()
    }

    override fun onContextChanged(context: MailboxContext) {
        publishState()
    }

    private fun publishState() {
        // With no active account there is no count to show, so the last state stays.
        val login = dataManager.activeLogin ?: return
        stateChannel.value = UnreadMessagesStateInteractor.State(dataManager.getUnreadCountFor(login))
    }
}
