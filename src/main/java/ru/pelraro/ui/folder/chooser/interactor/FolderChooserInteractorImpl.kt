/*
 * Loads the mailbox folder list and publishes it on foldersChannel. A load starts in three ways:
 * an explicit loadFolders call, a content change for one of the listed content types, or a mailbox
 * context change. All three paths go through loadFoldersSafely, so every published FoldersState
 * comes from the same query. The data manager registrations made in onCreate are removed in
 * onDestroy, and events reach this object only between those two calls.
 */
package ru.pelraro.ui.folder.chooser.interactor

import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.folder.chooser.interactor.FolderChooserInteractor.FoldersState

class FolderChooserInteractorImpl(private val dataManager: DataManager,
                                  private val accessor: InteractorAccessor) : Interactor(), ContentObserver, DataManager.ContextChangedListener, FolderChooserInteractor {

    /**
     * Every load overwrites this value, so observers get the latest full folder list rather than
     * individual changes.
     */
    override val foldersChannel: DataChannel<FoldersState> = stateChannel()

    override fun onCreate() {
        // Registers in both roles, which is why this object gets onContextChanged and
        // onContentChanged callbacks. onDestroy has to undo both registrations.
        dataManager.addContextChangedListener(this as DataManager.ContextChangedListener)
        dataManager.registerObserver(this as ContentObserver)
    }

    override fun onDestroy() {
        dataManager.removeContextChangedListener(this as DataManager.ContextChangedListener)
        dataManager.unregisterObserver(this as ContentObserver)
    }

    override fun loadFolders() {
        loadFoldersSafely()
    }

    override fun onContentChanged() {
        loadFoldersSafely()
    }

    // Accounts, folders and messages all affect the folder list
    override fun getContentTypes(): Array<String> =
            arrayOf("vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
                    "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts",
                    MailBoxFolder.CONTENT_ITEM_TYPE,
                    MailBoxFolder.CONTENT_TYPE,
                    "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message")


    override fun onContextChanged(context: MailboxContext) {
        loadFoldersSafely()
    }

    /**
     * The accessor supplies the argument passed to getFolders. The query result is wrapped in a
     * new FoldersState and replaces the channel value.
     */
    private fun loadFoldersSafely() {
        accessor.access {
            val allFolders = dataManager.getFolders(it)
            foldersChannel.value = FoldersState(allFolders)
        }
    }
}
