/*
 * Keeps the folder settings state channel filled with the current folder list. An explicit reload,
 * a content change for any listed type and a mailbox context change all end in loadFolders. It
 * reads folders through the interactor accessor and publishes a new FoldersState. Registration
 * happens in onCreate and is undone in onDestroy, so data changes reload the list only within that
 * span. Saving only passes the folder to the data manager.
 */
package ru.pelraro.ui.folder.settings.interactor

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.march.channel.setValue

class FoldersSettingsInteractorImpl(private val dataManager: DataManager,
                                    private val accessor: InteractorAccessor) :
    Interactor(),
    ContentObserver,
    DataManager.ContextChangedListener,
    FoldersSettingsInteractor {

    private val stateChannel = stateChannel<FoldersSettingsInteractor.FoldersState>()
    override fun getStateChannel(): DataChannel<FoldersSettingsInteractor.FoldersState> = stateChannel

    override fun onCreate() {
        dataManager.addContextChangedListener(this)
        dataManager.registerObserver(this)
    }

    override fun onDestroy() {
        dataManager.removeContextChangedListener(this)
        dataManager.unregisterObserver(this)
    }

    override fun reload() = loadFolders()

    override fun saveFolder(folder: MailBoxFolder) {
        dataManager.updateFolder(folder)
    }

    override fun onContentChanged() = loadFolders()

    /**
     * Account and message list types are included, so changes to those also reload the folder
     * list.
     */
    override fun getContentTypes(): Array<String> = arrayOf(
        "vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
        "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
        MailBoxFolder.CONTENT_ITEM_TYPE,
        MailBoxFolder.CONTENT_TYPE,
        "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message")

    override fun onContextChanged(context: MailboxContext) = loadFolders()

    private fun loadFolders() {
        accessor.access { callbackHolder ->
            val list = dataManager.getFolders(callbackHolder)
            // Each load publishes a new state object, even when the folder list is unchanged.
            stateChannel.setValue(FoldersSettingsInteractor.FoldersState(list))
        }
    }
}
