/*
 * Holds the contract for loading mailbox folders: callers invoke loadFolders and receive each
 * result as a FoldersState published on foldersChannel.
 */
package ru.pelraro.ui.folder.chooser.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.channel.DataChannel

interface FolderChooserInteractor {

    val foldersChannel: DataChannel<FoldersState>

    fun loadFolders()

    /**
     * Builds a new MailBoxFolder from each input through its constructor, keeping order, so this
     * state holds its own folder objects rather than the caller's list.
     */
    class FoldersState(foldersToCopy: List<MailBoxFolder>) {
        val folders: List<MailBoxFolder>

        init {
            val copies = ArrayList<MailBoxFolder>()
            foldersToCopy.forEach { folderToCopy -> copies.add(MailBoxFolder(folderToCopy)) }
            folders = copies
        }
    }
}
